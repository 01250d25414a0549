// Stand-in for the Play services callbacks binder through which the broker hands over a service.
package com.google.android.gms.common.internal;

import account.service.PendingCallback;
import clients.BaseClient;
import connection.ConnectionResult;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsCallbacks";
    public final BaseClient client;

    public zzd(BaseClient client) {
        this.client = client;
    }

    // Transaction 1: status, service binder, extras. The callback waits in the client's pending
    // results and is delivered on the main thread unless the client disconnected first.
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        IBinder service = data.readStrongBinder();
        Bundle extras = data.readBundle(getClass().getClassLoader());
        PendingCallback callback = new PendingCallback(client, status, extras) {
            @Override
            public void deliverResult(ConnectionResult result) {
                client.failure = result;
            }

            @Override
            public boolean isReady() {
                client.serviceBinder = service;
                return service != null;
            }
        };
        synchronized (client.pendingResults) {
            client.pendingResults.add(callback);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (callback) {
                if (callback.active == null) {
                    return;
                }
            }
            // A success without a service binder is reported as error 8.
            if (callback.sessionId != 0 || !callback.isReady()) {
                callback.deliverResult(new ConnectionResult(callback.sessionId != 0 ? callback.sessionId : 8));
            }
            callback.cancelled = true;
            callback.unregister();
        });
        reply.writeNoException();
        return true;
    }
}
