/*
 * Binder proxy for the Play services broker interface. getService writes the interface token, the
 * callbacks binder, a presence marker and the request into one parcel, then issues transaction 46
 * on the held remote binder. It then checks the reply for an exception thrown on the remote side.
 */
package account.service;

import parcel.ParcelCreator;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.zzd;

public final class GmsServiceBrokerProxy implements GmsServiceBroker {
   public final IBinder remote;

   public GmsServiceBrokerProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final void getService(zzd callbacks, ResultCallback request) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            data.writeStrongBinder(callbacks);
            // The int 1 marks the next parcelable as present, following the AIDL convention that a
            // nullable parcelable is preceded by 0 or 1.
            data.writeInt(1);
            ParcelCreator.write(request, data, 0);
            this.remote.transact(46, data, reply, 0);
            reply.readException();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (Throwable thrown) {
         // Any failure, including RemoteException, is rethrown unchanged through rethrow, because
         // getService here declares no checked exceptions.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions such as RemoteException without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
