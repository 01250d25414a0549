/*
 * Binder proxy that implements ServiceCallback purely through the BinderProxy base, passing the
 * remote binder, descriptor and code straight through.
 */
package account.service;

import binder.BinderProxy;

import android.os.IBinder;

public final class ServiceProxy extends BinderProxy implements ServiceCallback {
   public ServiceProxy(IBinder remote, String descriptor, int code) {
      super(remote, descriptor, code);
   }
}
