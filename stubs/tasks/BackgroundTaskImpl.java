// Stand-in for the Play services task implementation.
package tasks;

import app.runner.BaseFuture;
import app.runner.TaskRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class BackgroundTaskImpl extends BackgroundTask {

    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception failure;
    /** Done when the task completes; its listeners hand the task's listeners to their executors. */
    private final BaseFuture done = new BaseFuture();

    /** Runs the callable on the executor (TaskRunner kind 27); the task completes with its outcome. */
    public static BackgroundTaskImpl call(Executor executor, Callable callable) {
        BackgroundTaskImpl task = new BackgroundTaskImpl();
        executor.execute(new TaskRunner(task, 27, callable));
        return task;
    }

    /**
     * A repeated setResult or setFailure returns false here, whereas Play services' setResult and
     * setException throw on a task that is already complete, and only their trySet forms return
     * false.
     */
    public boolean setResult(Object value) {
        return finish(value, null, false);
    }

    public boolean setFailure(Exception e) {
        return finish(null, e, false);
    }

    public boolean markCanceled() {
        return finish(null, null, true);
    }

    /** Only the first completion counts; it returns false for any later one. */
    private boolean finish(Object value, Exception e, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            failure = e;
            canceled = cancel;
        }
        done.set(null);
        return true;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && failure == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (failure != null) {
                throw new TaskExecutionException(failure);
            }
            return result;
        }
    }

    @Override
    public Exception getFailure() {
        synchronized (lock) {
            return failure;
        }
    }

    @Override
    public TaskHandle addOnCompleteListener(Executor executor, CompleteListener listener) {
        done.addListener(new TaskRunner(this, 25, new TaskListenerEntry(listener)), executor);
        return this;
    }

    @Override
    public TaskHandle addOnFailureListener(Executor executor, FailureListener listener) {
        TaskRunner runner = new TaskRunner(this, 26, new TaskListenerEntry(listener));
        done.addListener(() -> {
            if (getFailure() != null) {
                executor.execute(runner);
            }
        }, Runnable::run);
        return this;
    }

    @Override
    public TaskHandle continueWith(Executor executor, ContinuationRunner.Step continuation) {
        BackgroundTaskImpl next = new BackgroundTaskImpl();
        done.addListener(new TaskRunner(this, 24, new ContinuationRunner(continuation, next)), executor);
        return next;
    }
}
