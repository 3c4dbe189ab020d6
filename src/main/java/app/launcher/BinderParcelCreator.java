/*
 * Rebuilds a BinderParcel from a parcel laid out as numbered fields: the object header gives the
 * end position, then each field header is read and dispatched by its id until that end. Fields
 * missing from the parcel keep their defaults of 0, null or false.
 */
package app.launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a BinderParcel back from the numbered fields its writeToParcel writes.
 */
public final class BinderParcelCreator implements Parcelable.Creator<BinderParcel> {
    @Override
    public BinderParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        IBinder binder = null;
        ConnectionResult result = null;
        boolean allowed = false;
        boolean persistent = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    allowed = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    persistent = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so a parcel with extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails with a parse error unless reading stopped exactly at end, which catches a field
        // that ran past the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BinderParcel(version, binder, result, allowed, persistent);
    }

    @Override
    public BinderParcel[] newArray(int size) {
        return new BinderParcel[size];
    }
}
