// Stand-in for the work library's serial executor: runs its tasks one at a time, in order, on a delegate.
package serial;

import app.runner.TaskRunner;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SerialRunner implements Executor {

    public final Executor delegate;
    /** The thread running a task, claimed by TaskRunner kind 2. */
    public final AtomicReference runningThread = new AtomicReference();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialRunner(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(new TaskRunner(this, 2, task));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    /** Hands the next queued task to the delegate, if any. */
    public void scheduleNext() {
        synchronized (tasks) {
            active = tasks.poll();
            if (active != null) {
                delegate.execute(active);
            }
        }
    }
}
