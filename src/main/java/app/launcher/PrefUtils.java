/*
 * Writes one boolean under key; apply queues the disk write, so the call returns before it is
 * stored.
 */
package app.launcher;

import android.content.SharedPreferences;

/** Small writes to the preferences. */
public final class PrefUtils {
    private PrefUtils() {
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
