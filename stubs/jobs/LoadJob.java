// Stand-in for the image loader's load job: requests register on it, and a failure is told to each on its executor.
package jobs;

import app.runner.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import executors.ExecutorHolder;
import request.ImageRequest;

public final class LoadJob {
    public final CallbackList callbacks = new CallbackList();
    public Throwable failure;
    public int pendingCallbacks;

    public synchronized void addCallback(ImageRequest request, Executor executor) {
        callbacks.entries.add(new CallbackEntry(request, executor));
    }

    public synchronized void removeCallback(ImageRequest request) {
        callbacks.entries.remove(new CallbackEntry(request, ExecutorHolder.directExecutor));
    }

    // Each registered request gets a TaskRunner of kind 9 on its executor.
    public void onLoadFailed(Throwable failure) {
        List<CallbackEntry> entries;
        synchronized (this) {
            this.failure = failure;
            entries = new ArrayList<>(callbacks.entries);
            pendingCallbacks += entries.size();
        }
        for (CallbackEntry entry : entries) {
            entry.executor.execute(new TaskRunner(entry.callback, 9, this));
        }
    }

    public synchronized void decrementPendingCallbacks() {
        pendingCallbacks--;
    }
}
