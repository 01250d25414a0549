// Stand-in for the measurement job's context: the service that runs it.
package measurement;

import android.app.Service;

public final class JobContext {
    public final Service service;

    public JobContext(Service service) {
        this.service = service;
    }
}
