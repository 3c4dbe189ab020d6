/*
 * Increments a start counter that is stored in shared preferences.
 */
package app.launcher;

import android.content.SharedPreferences;

/** Counts the launcher's starts, once per process start. */
public final class StartupSessionTracker {
    private final SharedPreferences preferences;

    public StartupSessionTracker(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void onStartup() {
        // A missing key reads as 0, so the first start stores 1. apply writes the value
        // asynchronously.
        int count = preferences.getInt("dralalio.launcher.key.SESSION_COUNT", 0);
        preferences.edit().putInt("dralalio.launcher.key.SESSION_COUNT", count + 1).apply();
    }
}
