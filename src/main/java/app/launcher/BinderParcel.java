package app.launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable holding a service binder together with its connection result, plus version,
 * allowed and persistent flags.
 */
public final class BinderParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<BinderParcel> CREATOR = new BinderParcelCreator();
    public IBinder binder;
    public ConnectionResult componentKey;
    public boolean persistent;
    public final int version;
    public boolean allowed;

    public BinderParcel(int i, IBinder iBinder, ConnectionResult componentKey, boolean z, boolean z2) {
        this.version = i;
        this.binder = iBinder;
        this.componentKey = componentKey;
        this.allowed = z;
        this.persistent = z2;
    }

    public final IAccountAccessor getService() {
        IBinder service = this.binder;
        if (service == null) {
            return null;
        }
        return IAccountAccessor.Stub.asInterface(service);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as numbered entries inside one object header: 1 version, 2 binder, 3
        // componentKey, 4 allowed, 5 persistent. The reading side must use the same numbers and
        // sizes.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        int i = this.version;
        SafeParcelWriter.writeInt(parcel, 1, i);
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.componentKey, flags, false);
        // Booleans go out as 4-byte ints, 1 for true and 0 for false.
        int allowedValue = this.allowed ? 1 : 0;
        SafeParcelWriter.writeInt(parcel, 4, allowedValue);
        int persistentValue = this.persistent ? 1 : 0;
        SafeParcelWriter.writeInt(parcel, 5, persistentValue);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (!(other instanceof BinderParcel)) {
            return false;
        }
        BinderParcel binderParcel = (BinderParcel) other;
        // Equality uses only componentKey and the service interface; version and both flags are
        // ignored. componentKey must be non-null here, or this throws.
        return this.componentKey.equals(binderParcel.componentKey) && Objects.equal(getService(), binderParcel.getService());
    }
}
