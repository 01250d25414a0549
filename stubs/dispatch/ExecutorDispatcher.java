// Stand-in for the coroutine library's dispatcher made from an executor.
package dispatch;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher extends scheduler.BaseDispatcher implements Executor {
    public ExecutorDispatcher(Executor executor) {
        super(executor);
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
