package dralalio.launcher.model;

import app.launcher.HomeActivityLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home activity's resume and pause, passed on to every listener in the list. */
public class HomeActivityLifecycleCallbacks {
    /** Listeners add themselves; the list may change while events are passed on. */
    public final List<HomeActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void onResume() {
        // Iterates a snapshot of the list: listeners added or removed during a call count from the
        // next event.
        for (HomeActivityLifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (HomeActivityLifecycleListener listener : listeners) {
            listener.onPause();
        }
    }
}
