// Stand-in for the binder proxy of the install referrer service.
package com.google.android.gms.internal.measurement;

import binder.RemoteProxy;

import android.os.IBinder;

public final class InstallReferrerServiceProxy extends RemoteProxy implements InstallReferrerService {

    public InstallReferrerServiceProxy(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 0);
    }
}
