/*
 * A parcelable request naming a service id, calling package, account accessor binder and scopes;
 * the constructor fills the final fields, and both writing (writeToParcel) and reading (CREATOR)
 * go through ParcelCreator.
 */
package account.service;

import parcel.ParcelCreator;
import safeparcel.AbstractSafeParcelable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request a client sends the service broker: which service, for which package, account
 * accessor and scopes.
 */
public final class ResultCallback extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultCallback> CREATOR = new ParcelCreator(1);
    public final int serviceId;
    public final String callingPackage;
    public final IBinder accountAccessor;
    public final String[] scopes;

    public ResultCallback(int serviceId, String callingPackage, IBinder accountAccessor, String[] scopes) {
        this.serviceId = serviceId;
        this.callingPackage = callingPackage;
        this.accountAccessor = accountAccessor;
        // The array is stored as given, so later changes the caller makes to it show up in this
        // request.
        this.scopes = scopes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelCreator.write(this, parcel, flags);
    }
}
