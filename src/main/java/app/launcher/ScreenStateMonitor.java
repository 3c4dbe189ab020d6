package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the screen turns on or off, so they can pause their updates while it is off. */
public final class ScreenStateMonitor extends BroadcastReceiver {
    /** Told on the main thread. */
    public interface Listener {
        void onScreenStateChanged(boolean screenOn);
    }

    /**
     * Listeners may add or remove themselves while being told, since iterating a copy-on-write
     * list never throws on concurrent change.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public ScreenStateMonitor(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at runtime, so registering
        // happens here rather than in the manifest.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two screen actions are registered, so any other action means the screen is off.
        boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        for (Listener listener : listeners) {
            listener.onScreenStateChanged(screenOn);
        }
    }
}
