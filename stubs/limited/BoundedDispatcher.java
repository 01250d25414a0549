// Stand-in for the coroutines library's dispatcher that runs at most a given number of blocks at once on another.
package limited;

import app.runner.TaskRunner;
import dispatch.Dispatcher;
import scheduler.BaseDispatcher;

import java.util.ArrayDeque;

public final class BoundedDispatcher extends Dispatcher {

    public final BaseDispatcher delegate;
    public final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int runningWorkers;

    public BoundedDispatcher(BaseDispatcher delegate, int parallelism) {
        this.delegate = delegate;
        this.parallelism = parallelism;
    }

    /** Queues the block; a new worker (TaskRunner kind 12) starts only while fewer than parallelism run. */
    @Override
    public void dispatch(Object context, Runnable block) {
        Runnable first;
        synchronized (queue) {
            queue.add(block);
            if (runningWorkers >= parallelism) {
                return;
            }
            runningWorkers++;
            first = queue.poll();
        }
        delegate.dispatch(this, new TaskRunner(first, 12, this));
    }

    /** The next queued block, or null after the asking worker has been released. */
    public Runnable nextTask() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) {
                runningWorkers--;
            }
            return next;
        }
    }
}
