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
    public ConnectionResult connectionResult;
    public boolean persistent;
    public final int version;
    public boolean allowed;

    public BinderParcel(int version, IBinder binder, ConnectionResult connectionResult, boolean allowed, boolean persistent) {
        this.version = version;
        this.binder = binder;
        this.connectionResult = connectionResult;
        this.allowed = allowed;
        this.persistent = persistent;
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
        // connectionResult, 4 allowed, 5 persistent. The reading side must use the same numbers and
        // sizes.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags, false);
        // Booleans go out as 4-byte ints, 1 for true and 0 for false.
        SafeParcelWriter.writeInt(parcel, 4, this.allowed ? 1 : 0);
        SafeParcelWriter.writeInt(parcel, 5, this.persistent ? 1 : 0);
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
        BinderParcel that = (BinderParcel) other;
        // Equality uses only connectionResult and the service interface; version and both flags are
        // ignored. connectionResult must be non-null here, or this throws.
        return this.connectionResult.equals(that.connectionResult) && Objects.equal(getService(), that.getService());
    }
}
