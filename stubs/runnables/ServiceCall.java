// Stand-in for a measurement call on the bound service; kind 19 asks for the app instance id.
package runnables;

import measurement.AppInfo;
import measurement.MeasurementService;
import measurement.MeasurementServiceClient;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.MeasurementResultReceiver;

public final class ServiceCall implements Runnable {
    public final MeasurementServiceClient client;
    public final AppInfo appInfo;
    public final MeasurementResultReceiver receiver;

    public ServiceCall(MeasurementServiceClient client, AppInfo appInfo, MeasurementResultReceiver receiver, int kind) {
        this.client = client;
        this.appInfo = appInfo;
        this.receiver = receiver;
    }

    // The receiver always gets an answer, null when the call failed.
    @Override
    public void run() {
        String id = null;
        try {
            MeasurementService service = client.service;
            if (service == null) {
                client.owner.logger.errors.log("Failed to get app instance id");
                return;
            }
            id = service.getAppInstanceId(appInfo);
            client.resetIdleTimer();
        } catch (RemoteException e) {
            client.owner.logger.errors.logWithValue("Failed to get app instance id", e);
        } finally {
            receiver.onResult(id);
        }
    }
}
