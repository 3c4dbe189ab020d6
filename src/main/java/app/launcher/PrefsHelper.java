package app.launcher;

import android.content.SharedPreferences;

/** Single-value writes to SharedPreferences. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    /** Stores value under key; the write is applied asynchronously. */
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        // apply() returns at once, and reads in this process already see the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
