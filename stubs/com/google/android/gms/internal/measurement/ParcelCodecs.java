// Stand-in for the measurement library's parcel helpers.
package com.google.android.gms.internal.measurement;

import ipc.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCodecs {

    private ParcelCodecs() {
    }

    // Reads what writeParcelable wrote: null for 0, else the value.
    public static Object createParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        ParcelHelper.writeParcelable(parcel, value);
    }
}
