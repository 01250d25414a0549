// Stand-in for the measurement client's connection to the measurement service; its events run on the worker.
package measurement;

import app.runner.TaskRunner;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionHandler implements ServiceConnection {
    public final MeasurementServiceClient client;

    public ServiceConnectionHandler(MeasurementServiceClient client) {
        this.client = client;
    }

    // Only a service living in this process is taken; a null binder is ignored.
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder != null) {
            MeasurementService service = (MeasurementService) binder.queryLocalInterface(MeasurementService.DESCRIPTOR);
            client.owner.scheduler.post(() -> client.onConnected(service));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.owner.scheduler.post(new TaskRunner(name, 21, this));
    }
}
