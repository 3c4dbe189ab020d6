package app.launcher;

/**
 * A task for an AnalyticsHub's executor; enabled is the flag its creator passes.
 */
public abstract class AsyncAction implements Runnable {
    public final boolean enabled;

    /**
     * The hub is not kept; only enabled is stored.
     */
    public AsyncAction(AnalyticsHub hub, boolean enabled) {
        this.enabled = enabled;
    }
}
