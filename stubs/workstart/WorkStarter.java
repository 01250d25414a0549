// Stand-in for the work library's worker runner: starts a worker and follows its future.
package workstart;

import app.runner.TaskRunner;
import futures.FutureResult;
import settable.SettableResult;

import java.util.concurrent.Executor;

public final class WorkStarter {

    /** A worker: starting it gives the future of its outcome. */
    public interface Work {
        FutureResult startWork();
    }

    public final Work delegate;
    public final SettableResult result = new SettableResult();

    public WorkStarter(Work delegate) {
        this.delegate = delegate;
    }

    /** Starts the work on the executor (TaskRunner kind 3); the result follows the work's future. */
    public SettableResult start(Executor executor) {
        executor.execute(new TaskRunner(result, 3, this));
        return result;
    }
}
