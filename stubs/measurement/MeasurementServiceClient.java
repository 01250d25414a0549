// Stand-in for the measurement client of the measurement service: runs calls on the bound service, binding it when needed.
package measurement;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class MeasurementServiceClient extends MeasurementComponent {
    public final ServiceConnectionHandler handler = new ServiceConnectionHandler(this);
    public final ArrayList<Runnable> pending = new ArrayList<>();
    public MeasurementService service;
    public ScheduledExecutorService reconnectExecutor;
    /** When the service last answered; the idle time counts from here. */
    public long lastCall;

    public MeasurementServiceClient(MeasurementCore owner) {
        super(owner);
    }

    // The stand-in's app info holds the package name only, so the flag changes nothing.
    public AppInfo buildAppInfo(boolean full) {
        return new AppInfo(owner.context.getPackageName());
    }

    // Runs the call now when the service is bound; else keeps it for the service and binds it.
    public void runOnService(Runnable call) {
        assertOnWorkerThread();
        if (service != null) {
            call.run();
        } else {
            pending.add(call);
            reconnect();
        }
    }

    public void resetIdleTimer() {
        lastCall = SystemClock.elapsedRealtime();
    }

    // Binds the measurement service of this app; the handler receives it.
    public void reconnect() {
        if (service == null) {
            Intent intent = new Intent("com.google.android.gms.measurement.START").setPackage(owner.context.getPackageName());
            owner.context.bindService(intent, handler, Context.BIND_AUTO_CREATE);
        }
    }

    // Runs on the worker when the service is bound, with the calls kept for it.
    public void onConnected(MeasurementService connected) {
        service = connected;
        ArrayList<Runnable> calls = new ArrayList<>(pending);
        pending.clear();
        for (Runnable call : calls) {
            call.run();
        }
    }

    // Drops the service that went away and binds it again (TaskRunner kind 21).
    public static void handleDisconnect(MeasurementServiceClient client, android.content.ComponentName name) {
        client.assertOnWorkerThread();
        if (client.service != null) {
            client.service = null;
            client.owner.logger.verbose.logWithValue("Disconnected from measurement service", name);
            client.reconnect();
        }
    }
}
