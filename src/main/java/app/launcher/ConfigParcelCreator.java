/*
 * Rebuilds a ParcelConfig from a Parcel in SafeParcel layout. After the object header, it reads
 * field headers until the recorded end, stores field ids 1 to 5 in locals and steps over any other
 * id. It then checks the end position and passes the five values to the constructor in id order.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the data position where this object's fields end, and it bounds
        // the loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag = true;
        // Each initial value is used when its field is absent. A parcel carrying only field 1
        // yields ParcelConfig(flag, 50, 0.0f, Long.MAX_VALUE, Integer.MAX_VALUE).
        long firstLong = 50;
        long secondLong = Long.MAX_VALUE;
        float floatValue = 0.0f;
        int intValue = Integer.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (65535 & header) {
                case 1:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    firstLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    // readFloat checks the field size against 4 bytes before the raw float read.
                    floatValue = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    secondLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Any other id is passed over by its encoded size rather than failing the
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelConfig(flag, firstLong, floatValue, secondLong, intValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ParcelConfig[size];
    }
}
