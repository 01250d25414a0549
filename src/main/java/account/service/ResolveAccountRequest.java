/*
 * Parcelable request carrying a version, an account-accessor binder, a ConnectionResult and two
 * flags. writeToParcel lays these out through ParcelWriter as an object header, five numbered
 * fields and a closing finishObjectHeader call, and the CREATOR reads them back. equals compares
 * only the connection result and the accounts behind the two accessor binders, so version and both
 * flags play no part in equality.
 */
package account.service;

import app.runner.ParcelWriter;

import connection.ConnectionResult;
import parcel.ParcelCreator;
import safeparcel.AbstractSafeParcelable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.IAccountAccessor$Stub;

public final class ResolveAccountRequest extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new ParcelCreator(9);
   public final IBinder accountAccessorBinder;
   public final ConnectionResult connectionResult;
   public final boolean includeMetadata;
   public final int version;
   public final boolean saveDefaultAccount;

   public ResolveAccountRequest(int version, IBinder accountAccessorBinder, ConnectionResult connectionResult, boolean saveDefaultAccount, boolean includeMetadata) {
      this.version = version;
      this.accountAccessorBinder = accountAccessorBinder;
      this.connectionResult = connectionResult;
      this.saveDefaultAccount = saveDefaultAccount;
      this.includeMetadata = includeMetadata;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == null) {
         return false;
      } else if(this == other) {
         return true;
      } else if(!(other instanceof ResolveAccountRequest)) {
         return false;
      } else {
         ResolveAccountRequest that = (ResolveAccountRequest)other;
         if(this.connectionResult.equals(that.connectionResult)) {
            AccountAccessor accessor;
            // Each binder is wrapped as an AccountAccessor only when present. Two null binders
            // both become null and are handed to AccountUtils.isSameAccount as such.
            if(this.accountAccessorBinder == null) {
               accessor = null;
            } else {
               accessor = IAccountAccessor$Stub.asInterface(this.accountAccessorBinder);
            }

            IBinder otherBinder = that.accountAccessorBinder;
            AccountAccessor otherAccessor;
            if(otherBinder == null) {
               otherAccessor = null;
            } else {
               otherAccessor = IAccountAccessor$Stub.asInterface(otherBinder);
            }

            if(AccountUtils.isSameAccount(accessor, otherAccessor)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginObjectHeader(parcel, 20293);
      // Field 1 gets a header declaring a 4-byte payload, which matches the single int written
      // next. Fields 4 and 5 use the same form for the booleans.
      ParcelWriter.writeFieldHeader(parcel, 1, 4);
      parcel.writeInt(this.version);
      // Binder and parcelable fields are written with their field numbers by ParcelWriter helpers
      // rather than by a separate header call.
      ParcelWriter.writeBinder(parcel, 2, this.accountAccessorBinder);
      ParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags);
      ParcelWriter.writeFieldHeader(parcel, 4, 4);
      int flag;
      // Booleans go out as int 1 or 0, so each fills exactly the 4-byte field declared for it.
      if(this.saveDefaultAccount) {
         flag = 1;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
      ParcelWriter.writeFieldHeader(parcel, 5, 4);
      if(this.includeMetadata) {
         flag = 1;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
      ParcelWriter.finishObjectHeader(parcel, header);
   }
}
