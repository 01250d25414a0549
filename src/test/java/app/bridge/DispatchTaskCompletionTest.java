/*
 * Tests DispatchTask kinds that complete a task or future, and a thread factory. A direct executor
 * runs each callable on the calling thread, so every result can be checked right after the call.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.os.Process;
import android.os.StrictMode;
import completer.CompletionHandle;
import concurrent.ThreadPriorityTask;
import config.ConfigResult;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import operations.PendingOperation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tasks.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskCompletionTest {

    private final Executor direct = Runnable::run;
    private final Exception io = new IOException();

    @Test
    public void kinds1And7And9CompleteTheTask() {
        assertTrue(PendingOperation.run(direct, () -> { }).isSuccessful());
        // A failing runnable's exception becomes the task's failure, as the same object.
        assertSame(io, PendingOperation.run(direct, () -> { throw io; }).getFailure());
        for (int kind : new int[] {7, 9}) {
            TaskCompletionSource completion = new TaskCompletionSource();
            new DispatchTask(null, kind, completion).run();
            // Kinds 7 and 9 need no owner and complete the task with a result whose code is 0.
            assertEquals(0, ((ConfigResult) completion.getTask().getResult()).code);
        }
    }

    @Test
    public void kind24SetsPriorityAndPolicyThenRunsTheTask() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().build();
        Object[] seen = new Object[2];
        // The values are read inside the new thread, so they show the priority 10 and the policy
        // set before the runnable ran.
        Thread thread = new ThreadPriorityTask("io", 10, policy).newThread(() -> {
            seen[0] = Process.getThreadPriority(Process.myTid());
            seen[1] = StrictMode.getThreadPolicy().toString();
        });
        thread.start();
        // Joining first makes sure seen is filled before the assert.
        thread.join();
        // Policies have no equality of their own, so they are compared by toString.
        assertArrayEquals(new Object[] {10, policy.toString()}, seen);
    }

    @Test
    public void kind25CompletesTheFutureWithTheCallablesOutcome() throws Exception {
        assertEquals("x", CompletionHandle.submit(direct, () -> "x").get());
        // A callable's failure comes back as the cause of the ExecutionException, as the same
        // instance.
        assertSame(io, assertThrows(ExecutionException.class,
                () -> CompletionHandle.submit(direct, () -> { throw io; }).get()).getCause());
    }
}
