// Stand-in for the image loader's executors.
package executors;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    // Runs each task at once on the calling thread.
    public static final Executor directExecutor = Runnable::run;
}
