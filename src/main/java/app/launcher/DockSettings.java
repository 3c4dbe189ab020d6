package app.launcher;

import android.content.SharedPreferences;

/** The settings of the search button docked at the bottom of the home screen. */
public final class DockSettings {
    private final SharedPreferences preferences;

    public DockSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled() {
        // The button shows unless the user turned it off; it defaults to enabled.
        return preferences.getBoolean("dralalio.launcher.key.GOOGLE_BUTTON", true);
    }
}
