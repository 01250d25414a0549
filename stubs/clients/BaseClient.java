// Stand-in for the Play services client base: gets its service from the service broker.
package clients;

import account.service.AccountAccessor;
import account.service.ClientOwner;
import account.service.GmsServiceBroker;
import account.service.GmsServiceBrokerProxy;
import account.service.PendingCallback;
import account.service.ResultCallback;
import account.service.ServiceProxy;
import connection.ConnectionResult;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.common.internal.zzd;

import java.util.ArrayList;
import java.util.Set;

public class BaseClient extends ClientOwner implements RemoteClient {
    public final Context context;
    public final GmsServiceBroker broker;
    public final int serviceId;
    public final String descriptor;
    /** Set when the broker handed the service over, cleared by disconnect. */
    public volatile IBinder serviceBinder;
    public ConnectionResult failure;

    public BaseClient(Context context, IBinder brokerBinder, int serviceId, String descriptor) {
        this.context = context;
        this.broker = new GmsServiceBrokerProxy(brokerBinder);
        this.serviceId = serviceId;
        this.descriptor = descriptor;
    }

    // Asks the broker for this client's service, for the accessor's account and the scopes.
    @Override
    public void getRemoteService(AccountAccessor accountAccessor, Set scopes) {
        IBinder accessor = accountAccessor == null ? null : accountAccessor.asBinder();
        String[] names = (String[]) scopes.toArray(new String[0]);
        broker.getService(new zzd(this), new ResultCallback(serviceId, context.getPackageName(), accessor, names));
    }

    // The service interface; fails when no service was handed over.
    public Object getService() {
        IBinder binder = serviceBinder;
        if (binder == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return new ServiceProxy(binder, descriptor, 0);
    }

    // Drops the service and the callbacks still waiting.
    @Override
    public void disconnect() {
        ArrayList<PendingCallback> pending;
        synchronized (pendingResults) {
            pending = new ArrayList<>(pendingResults);
        }
        for (PendingCallback callback : pending) {
            callback.unregister();
        }
        serviceBinder = null;
    }
}
