// Stand-in for the Play services binder proxy base that the account proxies extend.
package binder;

import android.os.IBinder;

import ipc.BaseProxy;

public class BinderProxy extends BaseProxy {

    public BinderProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }
}
