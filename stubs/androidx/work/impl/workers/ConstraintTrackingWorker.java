// Stand-in for the WorkManager worker that tracks constraints.
package androidx.work.impl.workers;

import app.runner.TaskRunner;
import futures.FutureResult;
import settable.SettableResult;
import workstart.WorkStarter;

import java.util.concurrent.Executor;

public class ConstraintTrackingWorker implements WorkStarter.Work {

    /** Lock over areConstraintsUnmet and the settling of future. */
    public final Object lock = new Object();
    /** True once the constraints stopped holding; the future then asks for a retry. */
    public boolean areConstraintsUnmet;
    /** This worker's outcome. */
    public final SettableResult future = new SettableResult();
    public final WorkStarter.Work delegate;
    public final Executor executor;

    public ConstraintTrackingWorker(WorkStarter.Work delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    /** Starts the delegate; when its future is done, TaskRunner kind 4 settles this worker's future. */
    @Override
    public FutureResult startWork() {
        FutureResult inner = delegate.startWork();
        inner.addListener(new TaskRunner(inner, 4, this), executor);
        return future;
    }

    public void onConstraintsNotMet() {
        synchronized (lock) {
            areConstraintsUnmet = true;
        }
    }
}
