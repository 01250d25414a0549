// Stand-in for the Play services creators of numbered-field parcelables, chosen by kind.
package parcel;

import account.service.ResolveAccountRequest;
import account.service.ResultCallback;
import app.runner.ParcelWriter;
import connection.ConnectionResult;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

// Kind 0 reads a ConnectionResult, kind 1 a service request, kind 9 a ResolveAccountRequest.
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    // Writes a service request as an object of numbered fields 1 to 4.
    public static void write(ResultCallback request, Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(request.serviceId);
        int start = ParcelWriter.beginObjectHeader(parcel, 2);
        parcel.writeString(request.callingPackage);
        ParcelWriter.finishObjectHeader(parcel, start);
        ParcelWriter.writeBinder(parcel, 3, request.accountAccessor);
        start = ParcelWriter.beginObjectHeader(parcel, 4);
        parcel.writeStringArray(request.scopes);
        ParcelWriter.finishObjectHeader(parcel, start);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 0) {
            return new ConnectionResult(parcel.readInt());
        }
        int header = parcel.readInt();
        if ((header & 0xFFFF) != 20293) {
            throw new BadParcelableException("Expected object header, got " + Integer.toHexString(header));
        }
        // Notes where each field starts (0 for a field not written) and leaves the parcel after the object.
        int end = size(parcel, header) + parcel.dataPosition();
        int[] at = new int[6];
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            int size = size(parcel, field);
            if ((field & 0xFFFF) < at.length) {
                at[field & 0xFFFF] = parcel.dataPosition();
            }
            parcel.setDataPosition(parcel.dataPosition() + size);
        }
        Object value;
        if (kind == 1) {
            value = new ResultCallback(readInt(parcel, at[1]), at[2] == 0 ? null : to(parcel, at[2]).readString(),
                    at[3] == 0 ? null : to(parcel, at[3]).readStrongBinder(),
                    at[4] == 0 ? null : to(parcel, at[4]).createStringArray());
        } else {
            IBinder binder = at[2] == 0 ? null : to(parcel, at[2]).readStrongBinder();
            ConnectionResult result = at[3] == 0 ? null : ConnectionResult.CREATOR.createFromParcel(to(parcel, at[3]));
            value = new ResolveAccountRequest(readInt(parcel, at[1]), binder, result, readInt(parcel, at[4]) != 0,
                    readInt(parcel, at[5]) != 0);
        }
        // An object whose last field runs past its stated size is cut back to its end here without
        // error, whereas the Play services parcel reader throws a parse exception when reading
        // stops anywhere but the object's end.
        parcel.setDataPosition(end);
        return value;
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 0 ? new ConnectionResult[size] : kind == 1 ? new ResultCallback[size] : new ResolveAccountRequest[size];
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    private static Parcel to(Parcel parcel, int position) {
        parcel.setDataPosition(position);
        return parcel;
    }

    /**
     * The field's size is not checked, unlike the Play services reader, which throws when an int
     * field is not four bytes long.
     */
    private static int readInt(Parcel parcel, int position) {
        return position == 0 ? 0 : to(parcel, position).readInt();
    }
}
