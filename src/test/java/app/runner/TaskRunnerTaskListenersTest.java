/*
 * Exercises continuation, listener and callable kinds of BackgroundTaskImpl with a direct
 * executor, so each continuation and listener runs inside the call that completes its task.
 */
package app.runner;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import tasks.BackgroundTaskImpl;
import tasks.TaskHandle;

public class TaskRunnerTaskListenersTest {

    private final Executor direct = Runnable::run;
    private final List<Object> heard = new ArrayList<>();
    private final Exception boom = new IOException();

    @Test
    public void kind24ContinuesWithResultFailureOrCancellation() {
        BackgroundTaskImpl source = new BackgroundTaskImpl();
        // With 21 as the result this continuation yields 42; the other one's thrown exception
        // becomes its own failure.
        TaskHandle doubled = source.continueWith(direct, t -> (Integer) t.getResult() * 2);
        TaskHandle thrown = source.continueWith(direct, t -> { throw boom; });
        source.setResult(21);
        assertEquals(42, doubled.getResult());
        assertSame(boom, thrown.getFailure());

        BackgroundTaskImpl failing = new BackgroundTaskImpl();
        // getResult on the failed source makes this continuation fail with the very same
        // exception.
        TaskHandle unwrapped = failing.continueWith(direct, t -> t.getResult());
        failing.setFailure(boom);
        assertSame(boom, unwrapped.getFailure());

        BackgroundTaskImpl canceled = new BackgroundTaskImpl();
        TaskHandle skipped = canceled.continueWith(direct, heard::add);
        // Canceling the source cancels the continuation without calling it.
        canceled.markCanceled();
        assertTrue(skipped.isCanceled() && heard.isEmpty());
    }

    @Test
    public void kinds25And26TellCompletionAndFailureListeners() {
        BackgroundTaskImpl ok = new BackgroundTaskImpl();
        ok.addOnCompleteListener(direct, t -> heard.add(t.getResult()));
        // The failure listener on a successful task is not called, and one added after a failure
        // still fires, so heard gets r then boom.
        ok.addOnFailureListener(direct, heard::add);
        ok.setResult("r");
        BackgroundTaskImpl failed = new BackgroundTaskImpl();
        failed.setFailure(boom);
        failed.addOnFailureListener(direct, heard::add);
        assertEquals(List.of("r", boom), heard);
    }

    @Test
    public void kind27CompletesWithTheCallablesOutcome() {
        assertEquals("x", BackgroundTaskImpl.call(direct, () -> "x").getResult());
        assertSame(boom, BackgroundTaskImpl.call(direct, () -> { throw boom; }).getFailure());
        // A checked exception becomes the failure as it is, while an Error comes back wrapped in a
        // RuntimeException whose cause carries it.
        Exception wrapped = BackgroundTaskImpl.call(direct, () -> { throw new Error("e"); }).getFailure();
        assertEquals(RuntimeException.class, wrapped.getClass());
        assertEquals("e", wrapped.getCause().getMessage());
    }
}
