/*
 * Carries one LocationResult to a location callback through ListenerHolder's notifier contract.
 * notifyListener casts the held listener to LocationCallback and hands it the stored result.
 */
package app.launcher;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LocationResultNotifier implements ListenerHolder.Notifier {
    public final LocationResult result;

    public LocationResultNotifier(LocationResult locationResult) {
        this.result = locationResult;
    }

    @Override
    public final void notifyListener(Object locationCallback) {
        LocationCallback callback = (LocationCallback) locationCallback;
        callback.onLocationResult(result);
    }

    /**
     * A failed notification is ignored, so the result is simply dropped.
     */
    @Override
    public final void onNotifyListenerFailed() {
    }
}
