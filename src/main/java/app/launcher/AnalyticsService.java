/*
 * The calls made on a bound measurement service: set the current screen, clear a conditional user
 * property, and register a listener stub (may throw RemoteException).
 */
package app.launcher;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The measurement service behind an AnalyticsHub.
 */
public interface AnalyticsService {
    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, boolean enabled);

    void clearConditionalUserProperty(String name, String origin, Bundle extras);

    void registerOnMeasurementEventListener(ListenerStub listener) throws RemoteException;
}
