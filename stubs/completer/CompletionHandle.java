// Stand-in for the completer that runs a submitted callable into its future.
package completer;

import app.bridge.DispatchTask;
import concurrent.TaskFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CompletionHandle {

    public final TaskFuture future = new TaskFuture();

    /** Runs the callable on the executor (DispatchTask kind 25); the future gets its outcome. */
    public static TaskFuture submit(Executor executor, Callable callable) {
        CompletionHandle handle = new CompletionHandle();
        executor.execute(new DispatchTask(callable, 25, handle));
        return handle.future;
    }
}
