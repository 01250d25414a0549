// Stand-in for the measurement job service's callbacks.
package measurement;

import android.app.job.JobParameters;

public interface JobCallbacks {
    void finishJob(JobParameters params);
}
