package app.launcher;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote binder interface: builds request parcels headed by the interface token
 * and sends them to the remote object.
 */
public abstract class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    // Tells apart proxies that share this base; it does not change how calls are sent.
    public final int kind;

    public BinderProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new request parcel that already holds the interface token. */
    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The remote side checks this token first and rejects a request written for another
        // interface.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the request and returns the reply, which the caller must recycle; the request is always
     * recycled, and the reply too when the call fails.
     */
    public final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make a two-way call that waits for the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply before the reply is
            // handed back.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // Runs on success and on failure, so callers must not reuse the request after this
            // call.
            data.recycle();
        }
    }
}
