// Stand-in for the measurement job service; the upload is not rebuilt, so a job finishes at once (TaskRunner kind 23).
package measurement;

import app.runner.TaskRunner;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

public class MeasurementJobService extends JobService implements JobCallbacks {

    @Override
    public boolean onStartJob(JobParameters params) {
        new Handler(Looper.getMainLooper()).post(new TaskRunner(new JobContext(this), 23, params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void finishJob(JobParameters params) {
        jobFinished(params, false);
    }
}
