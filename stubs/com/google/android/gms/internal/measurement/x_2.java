// Stand-in for the measurement library's parcel helpers.
package com.google.android.gms.internal.measurement;

import ipc.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

public final class x_2 {

    private x_2() {
    }

    // Reads what c wrote: null for 0, else the value.
    public static Object a(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void c(Parcel parcel, Parcelable value) {
        ParcelHelper.writeParcelable(parcel, value);
    }
}
