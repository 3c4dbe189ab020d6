/*
 * Registers measurement event listeners with the shared hub. Each listener is recorded once in the
 * hub's list, paired with a stub that wraps it. The stub is then handed straight to the analytics
 * service if one is set; otherwise it goes to a task queued on the hub's executor.
 */
package app.launcher;

import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.measurement.AppMeasurement.OnEventListener;

public class MeasurementRegistry
{
    public interface MeasurementListener extends OnEventListener
    {
    }

    public final AnalyticsHub owner;

    public MeasurementRegistry(AnalyticsHub owner)
    {
        this.owner = owner;
    }

    public void registerListener(final MeasurementListener listener)
    {
        ListenerStub wrapper;
        // The duplicate check and the insertion share one lock, so two threads cannot both add an
        // equal listener.
        synchronized (owner.listeners) {
            for (int i = 0; i < owner.listeners.size(); i++) {
                if (listener.equals(owner.listeners.get(i).first)) {
                    return; // Already registered
                }
            }
            wrapper = new ListenerStub(listener);
            owner.listeners.add(new Pair<>(listener, wrapper));
        }
        // This runs outside the lock. A null service, or a call that throws one of the listed
        // exceptions, falls through to the executor task with the same stub.
        if (owner.analyticsService != null) {
            try {
                owner.analyticsService.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | IllegalStateException | IllegalArgumentException | SecurityException
                     | NullPointerException | NetworkOnMainThreadException | BadParcelableException
                     | UnsupportedOperationException e) {
                // Fall through
            }
        }
        owner.executor.execute(new HubTask(owner, wrapper, 3));
    }
}
