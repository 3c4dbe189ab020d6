package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The subscription state's listeners, and whether the state has been loaded. */
public class SubscriptionEvents {
    /**
     * Copy-on-write, so a listener added while others are being told does not disturb the loop.
     */
    private final List<SubscriptionListener> listeners = new CopyOnWriteArrayList<>();
    private boolean loadedState;

    public void addListener(SubscriptionListener listener) {
        listeners.add(listener);
    }

    public boolean getLoadedState() {
        return loadedState;
    }

    /** Marks the state as not loaded, e.g. before a purchase changes it. */
    public void resetState() {
        setLoadedState(false);
    }

    public void setLoadedState(boolean loaded) {
        loadedState = loaded;
        // Every call is reported, even when the value is the same as before.
        for (SubscriptionListener listener : listeners) {
            listener.onLoadedChanged(loaded);
        }
    }
}
