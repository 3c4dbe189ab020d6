package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Receives the broadcasts the app registers it for and hands each one to its listeners. */
public class BroadcastHub extends BroadcastReceiver {
    /** Told of each broadcast, with its action. */
    public interface ProfileListener {
        void onReceive(Intent intent, String action);
    }

    /**
     * Copy-on-write, so a listener may be added or removed during a broadcast without breaking the
     * loop.
     */
    public final List<ProfileListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action reaches no listener.
        if (action == null) {
            return;
        }
        for (ProfileListener listener : listeners) {
            listener.onReceive(intent, action);
        }
    }
}
