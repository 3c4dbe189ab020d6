/*
 * A client-side proxy for a remote service reached through an IBinder. transactGetReferrer writes
 * the caller's Bundle into a parcel from obtainParcel, sends it as transaction 1 through transact,
 * and reads a Bundle back from the reply.
 */
package app.launcher;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerClient extends BinderProxy implements Interface {

    @Override
    public final Bundle transactGetReferrer(Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeBundle(data, bundle);
        Parcel reply = transact(1, data);
        Bundle result = ParcelUtils.readBundle(reply, Bundle.CREATOR);
        // The reply parcel is recycled only after the Bundle has been read out of it; reading
        // after this line would use a recycled parcel.
        reply.recycle();
        return result;
    }

    public InstallReferrerClient(IBinder binder) {
        super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 2);
    }
}
