// Stand-in for the binder proxy base that the measurement library's proxies extend.
package binder;

import android.os.IBinder;

public class RemoteProxy extends BinderProxy {

    public RemoteProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }
}
