package app.runner;

import android.util.Log;

/**
 * What TaskRunner kind 0 reports a tracked future's outcome to.
 */
public final class ProgressCallback {

    public final ProgressTracker tracker;
    public final Object session;
    public final Object frame;
    public final ProgressTracker.Listener listener;
    /** The failure of the tracked future, if it failed. */
    public Throwable failure;

    public ProgressCallback(ProgressTracker tracker, Object session, Object frame, ProgressTracker.Listener listener) {
        this.tracker = tracker;
        this.session = session;
        this.frame = frame;
        this.listener = listener;
    }

    public void onFailure(Throwable t) {
        failure = t;
        Log.w("ProgressTracker", "Progress future failed", t);
        tracker.running.set(false);
    }
}
