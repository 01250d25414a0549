// Stand-in for the work library's tracker that hands a work spec to a scheduler after a delay.
package delayed;

import android.os.Handler;

import app.runner.TaskRunner;
import model.WorkSpecRecord;

public final class DelayedScheduler {

    /** Schedules the work specs it is given. */
    public interface Scheduler {
        void schedule(WorkSpecRecord... specs);
    }

    public static final String TAG = "DelayedScheduler";
    /** Any TaskRunner kind without its own branch schedules the work spec. */
    private static final int SCHEDULE_KIND = 28;

    public final Scheduler scheduler;
    public final Handler handler;

    public DelayedScheduler(Scheduler scheduler, Handler handler) {
        this.scheduler = scheduler;
        this.handler = handler;
    }

    public void schedule(WorkSpecRecord spec, long delayMillis) {
        handler.postDelayed(new TaskRunner(spec, SCHEDULE_KIND, this), delayMillis);
    }
}
