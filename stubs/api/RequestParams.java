// Stand-in for the parameters a Play services API call sends its service.
package api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class RequestParams implements Parcelable {
    public final Bundle values;

    public RequestParams(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(values);
    }
}
