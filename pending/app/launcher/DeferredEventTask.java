/*
 * Queues one of two measurement jobs as a Runnable, chosen by the constructor used. Type 0 asks
 * the measurement service client to bundle an event and return bytes to a listener. If Play
 * services fail the availability check, type 0 instead sends the listener an empty byte array.
 * Type 1 builds an automatic "_err" event from a name and bundle and logs it through the
 * dispatcher's host. The target, extra and data fields are untyped, so run() casts each one
 * according to type.
 */
package app.launcher;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;

public final class DeferredEventTask implements Runnable {
    // Selects the job run() performs; set by the constructor that was used.
    public final int type;
    /**
     * The service for type 0 or the event dispatcher for type 1; run() casts it back to match.
     */
    public final Object target;
    public final String name;

    /**
     * The byte listener for type 0, or the fixed "_err" text passed to the event factory for type
     * 1.
     */
    public final Object extra;

    public final Object data;

    public DeferredEventTask(AppMeasurementDynamiteService service, ByteArrayListener listener, MeasurementEvent event, String name) {
        this.type = 0;
        this.target = service;
        this.extra = listener;
        this.data = event;
        this.name = name;
    }

    /**
     * Type 1 fixes extra to "_err", so every event built this way carries that second argument.
     */
    public DeferredEventTask(EventDispatcher dispatcher, String name, Bundle bundle) {
        this.type = 1;
        this.target = dispatcher;
        this.name = name;
        this.extra = "_err";
        this.data = bundle;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MeasurementServiceClient client = ((AppMeasurementDynamiteService) this.target).mndIHPot2uiBTl.getServiceClient();
                ByteArrayListener listener = (ByteArrayListener) this.extra;
                MeasurementEvent event = (MeasurementEvent) this.data;
                // Both checks run before the runtime is used, so the availability check and the
                // service call happen on the worker with an initialized client.
                client.ensureOnWorker();
                client.ensureInitialized();
                MeasurementUtils utils = ((MeasurementRuntime) client.runtime).getUtils();
                // A nonzero result means the check against the required version value failed; the
                // listener still gets an empty array, so it receives an answer either way.
                if (PlayServicesAvailability.INSTANCE.checkAvailability(((MeasurementRuntime) utils.runtime).context, 12451000) != 0) {
                    ((MeasurementRuntime) client.runtime).getLogger().warn.log("Not bundling data. Service unavailable or out of date");
                    ((MeasurementRuntime) client.runtime).getUtils().sendBytes(listener, new byte[0]);
                } else {
                    client.runOnService(new ServiceClientTask(client, event, this.name, listener, 1));
                }
                return;
            // Handles type 1, and also any other type value, since only 0 has its own case.
            default:
                String extra = (String) this.extra;
                Bundle bundle = (Bundle) this.data;
                EventFactory factory = ((MeasurementHost) ((EventDispatcher) this.target).host).getEventFactory();
                // The clock is only checked for null; the timestamp below comes from
                // System.currentTimeMillis().
                Objects.requireNonNull((ScopeLauncher) ((MeasurementHost) ((EventDispatcher) this.target).host).getClock());
                MeasurementEvent createdEvent = factory.createEvent(this.name, extra, bundle, "auto", System.currentTimeMillis(), false, false);
                MeasurementHost host = (MeasurementHost) ((EventDispatcher) this.target).host;
                // Throws NullPointerException with "null reference" if the factory returned no
                // event, so nothing is logged in that case.
                Objects.requireNonNull(createdEvent, "null reference");
                host.logEvent(createdEvent, this.name);
                return;
        }
    }
}
