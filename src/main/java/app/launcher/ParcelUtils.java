package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads a nullable Parcelable as a presence flag (0 or 1) followed by its contents.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeBundle(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags 0: the value is written as plain contents, not as a return value.
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readBundle(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag must be read in the order writeBundle wrote it, or every later read is shifted.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
