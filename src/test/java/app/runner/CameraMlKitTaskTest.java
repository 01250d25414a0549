/*
 * Tests TaskRunner kind 1, which runs a Callable and completes a TaskCompleter with its result or
 * an ML_KIT_UNKNOWN failure, and how CaptureModes names capture flags.
 */
package app.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import mlkit.ML_KIT_UNKNOWN;

import org.junit.Test;

import tasks.TaskCompleter;

public class CameraMlKitTaskTest {

    private static TaskCompleter run(java.util.concurrent.Callable task) {
        TaskCompleter completer = new TaskCompleter();
        // run is called directly, so the completer is done when the helper returns.
        new TaskRunner(task, 1, completer).run();
        return completer;
    }

    @Test
    public void kind1CompletesWithResultOrMlKitFailure() {
        assertEquals("value", run(() -> "value").task.result);

        ML_KIT_UNKNOWN own = new ML_KIT_UNKNOWN("own", null);
        // An ML_KIT_UNKNOWN thrown by the callable is passed on as the same object; any other
        // exception is wrapped in a new one as its cause.
        assertSame(own, run(() -> { throw own; }).task.failure);

        IllegalStateException cause = new IllegalStateException("boom");
        Exception wrapped = run(() -> { throw cause; }).task.failure;
        assertTrue(wrapped instanceof ML_KIT_UNKNOWN);
        assertSame(cause, wrapped.getCause());
    }

    @Test
    public void captureFlagsAreDescribedInFixedOrder() {
        // 5 sets bits 1 and 4, named IMAGE_CAPTURE and PREVIEW, while 7 | 8 is 15, which adds bit
        // 2 as VIDEO_CAPTURE; bit 8 has no name, so 8 alone gives an empty string.
        assertEquals("IMAGE_CAPTURE|PREVIEW", CaptureModes.describeCaptureFlags(5));
        assertEquals("IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", CaptureModes.describeCaptureFlags(7 | 8));
        assertEquals("", CaptureModes.describeCaptureFlags(8));
    }
}
