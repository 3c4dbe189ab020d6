/*
 * Wraps one boolean preference key: isEnabled reads it, returning defaultValue while it is unset,
 * and set stores a new value through PrefsHelper.
 */
package app.launcher;

import android.content.SharedPreferences;

/** One on/off setting in the shared preferences. */
public final class BooleanSetting {
    public final SharedPreferences preferences;
    public final String key;
    public final boolean defaultValue;

    public BooleanSetting(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean isEnabled() {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        PrefsHelper.putBoolean(preferences, key, value);
    }
}
