// Stand-in for the thread factory that gives its threads a priority and a strict-mode policy.
package concurrent;

import android.os.StrictMode;

import app.bridge.DispatchTask;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadPriorityTask implements ThreadFactory {

    public final String namePrefix;
    public final int threadPriority;
    public final StrictMode.ThreadPolicy threadPolicy;
    private final AtomicLong count = new AtomicLong();

    public ThreadPriorityTask(String namePrefix, int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.threadPriority = threadPriority;
        this.threadPolicy = threadPolicy;
    }

    /** The thread sets priority and policy first (DispatchTask kind 24), then runs the task. */
    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new DispatchTask(this, 24, task), namePrefix + " Thread #" + count.getAndIncrement());
    }
}
