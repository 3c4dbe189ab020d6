package app.launcher;

import android.os.RemoteException;
import android.util.Log;

/**
 * A service call an AnalyticsHub runs later on its executor; type 3 registers an event listener
 * stub, other types do nothing.
 */
public final class HubTask implements Runnable {
    private final AnalyticsHub hub;
    private final ListenerStub stub;
    private final int type;

    public HubTask(AnalyticsHub hub, ListenerStub stub, int type) {
        this.hub = hub;
        this.stub = stub;
        this.type = type;
    }

    @Override
    public void run() {
        // Read when the task runs, not when it was queued, so a service set in between is used.
        AnalyticsService service = hub.analyticsService;
        // Still no service: the call is dropped.
        if (type != 3 || service == null) {
            return;
        }
        try {
            service.registerOnMeasurementEventListener(stub);
        } catch (RemoteException e) {
            // A failed registration is only logged and is not tried again.
            Log.w("AnalyticsHub", "Failed to register event listener", e);
        }
    }
}
