package app.launcher;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The install referrer service's binder interface: one call that returns the referrer details.
 */
public interface Interface extends IInterface {
    /**
     * A cross-process call: it can throw RemoteException if the service's process has died.
     */
    Bundle transactGetReferrer(Bundle bundle) throws RemoteException;
}
