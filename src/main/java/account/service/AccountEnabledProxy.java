/*
 * Client-side binder proxy that asks a remote service whether an account is enabled. isEnabled
 * gets a request parcel from the BinderProxy base, sends transaction code 7 and reads one int from
 * the reply, where any nonzero value means true.
 */
package account.service;

import binder.BinderProxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AccountEnabledProxy extends BinderProxy implements AccountStatus {
   public AccountEnabledProxy(IBinder remote, String descriptor, int code) {
      super(remote, descriptor, code);
   }

   public final boolean isEnabled() throws RemoteException {
      Parcel request = this.obtainParcel();
      Parcel reply = this.transact(request, 7);
      boolean enabled;
      if(reply.readInt() != 0) {
         enabled = true;
      } else {
         enabled = false;
      }

      reply.recycle();
      return enabled;
   }
}
