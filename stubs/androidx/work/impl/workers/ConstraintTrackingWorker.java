// Stand-in for the WorkManager worker that tracks constraints.
package androidx.work.impl.workers;

import app.runner.TaskRunner;
import futures.FutureResult;
import settable.SettableResult;
import workstart.WorkStarter;

import java.util.concurrent.Executor;

public class ConstraintTrackingWorker implements WorkStarter.Work {

    /** Lock over b0 and the settling of c0. */
    public final Object a0 = new Object();
    /** True once the constraints stopped holding; c0 then asks for a retry. */
    public boolean b0;
    /** This worker's outcome. */
    public final SettableResult c0 = new SettableResult();
    public final WorkStarter.Work delegate;
    public final Executor executor;

    public ConstraintTrackingWorker(WorkStarter.Work delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    /** Starts the delegate; when its future is done, TaskRunner kind 4 settles c0. */
    @Override
    public FutureResult startWork() {
        FutureResult inner = delegate.startWork();
        inner.addListener(new TaskRunner(inner, 4, this), executor);
        return c0;
    }

    public void onConstraintsNotMet() {
        synchronized (a0) {
            b0 = true;
        }
    }
}
