package app.launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a service binder together with the component it belongs to, plus version,
 * allowed and persistent flags.
 */
public final class BinderParcel extends ParcelableBase {

    public static final Parcelable.Creator<BinderParcel> CREATOR = new BinderParcelCreator();
    public IBinder binder;
    public ComponentKey componentKey;
    public boolean persistent;
    public final int version;
    public boolean allowed;

    public BinderParcel(int i, IBinder iBinder, ComponentKey componentKey, boolean z, boolean z2) {
        this.version = i;
        this.binder = iBinder;
        this.componentKey = componentKey;
        this.allowed = z;
        this.persistent = z2;
    }

    public final ServiceInterface getService() {
        IBinder service = this.binder;
        if (service == null) {
            return null;
        }
        return ServiceInterface.MainDispatcher.asInterface(service);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as numbered entries inside one object header: 1 version, 2 binder, 3
        // componentKey, 4 allowed, 5 persistent. The reading side must use the same numbers and
        // sizes.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        int i = this.version;
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(i);
        ParcelWriter.writeBinder(parcel, 2, this.binder, false);
        ParcelWriter.writeParcelable(parcel, 3, this.componentKey, flags, false);
        // Booleans go out as 4-byte ints, 1 for true and 0 for false.
        int allowedValue = this.allowed ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(allowedValue);
        int persistentValue = this.persistent ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(persistentValue);
        ParcelWriter.finishHeader(parcel, headerStart);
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
        return this.componentKey.equals(binderParcel.componentKey) && ObjectUtils.equal(getService(), binderParcel.getService());
    }
}
