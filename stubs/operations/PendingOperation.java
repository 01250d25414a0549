// Stand-in for an operation that DispatchTask kind 1 performs into a task completion.
package operations;

import app.bridge.DispatchTask;

import java.util.concurrent.Executor;

import tasks.BackgroundTaskImpl;
import tasks.TaskCompletionSource;

public interface PendingOperation {

    void perform() throws Exception;

    /** Performs the operation on the executor; the task succeeds with null or fails with its exception. */
    static BackgroundTaskImpl run(Executor executor, PendingOperation operation) {
        TaskCompletionSource completion = new TaskCompletionSource();
        executor.execute(new DispatchTask(operation, 1, completion));
        return completion.getTask();
    }
}
