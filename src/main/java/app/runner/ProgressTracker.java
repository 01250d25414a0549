package app.runner;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Follows futures that deliver a progress value and reports the value once it reaches 1.0.
 */
public final class ProgressTracker {

    /** Told of a progress of 1.0 or more, with the session and frame it was tracked for. */
    public interface Listener {
        void onProgress(Object session, Object frame, float progress);
    }

    public final Object lock = new Object();
    /** True while a tracked future has not been handled yet. */
    public final AtomicBoolean running = new AtomicBoolean();
    public final Executor executor;
    public float progress;
    public boolean finished;

    public ProgressTracker(Executor executor) {
        this.executor = executor;
    }

    /** When the future is done, TaskRunner kind 0 handles its value on the executor. */
    public void track(TrackedFuture future, Object session, Object frame, Listener listener) {
        running.set(true);
        future.addListener(new TaskRunner(future, 0, new ProgressCallback(this, session, frame, listener)), executor);
    }

    /** Recomputes the finished flag from the stored progress; restart clears it. Called under lock. */
    public void refresh(boolean restart) {
        finished = !restart && progress >= 1.0F;
    }

    public void report(Object session, Object frame, float value, Listener listener) {
        if (listener != null) {
            listener.onProgress(session, frame, value);
        }
    }
}
