package app.launcher;

/** Asks billing for the purchases again whenever the subscription state is reset. */
public class SubscriptionListener {
    private final LauncherContext owner;

    public SubscriptionListener(LauncherContext owner) {
        this.owner = owner;
    }

    public void onLoadedChanged(boolean loaded) {
        // Only a reset asks again, and only once billing has started.
        if (!loaded && owner.purchaseHelper.getStarted()) {
            owner.purchaseHelper.refresh(false);
        }
    }
}
