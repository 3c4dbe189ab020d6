package app.launcher;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The measurement client that analytics tasks act on: its service (null until one is bound), the
 * registered event listeners with their stubs, and the executor that runs its tasks in order.
 */
public class AnalyticsHub {
    /**
     * One thread, so tasks run in the order submitted and never overlap.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final List<Pair<MeasurementRegistry.MeasurementListener, ListenerStub>> listeners = new ArrayList<>();
    /**
     * Volatile, so a service set on one thread is seen by the executor's thread.
     */
    public volatile AnalyticsService analyticsService;
}
