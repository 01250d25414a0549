// Stand-in for the binder proxy of the install referrer service.
package com.google.android.gms.internal.measurement;

import binder.RemoteProxy;

import android.os.IBinder;

public final class y_2 extends RemoteProxy implements z_2 {

    public y_2(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 0);
    }
}
