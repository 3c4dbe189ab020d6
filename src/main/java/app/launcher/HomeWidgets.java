package app.launcher;

import android.content.SharedPreferences;

/** The built-in home widgets' settings. */
public final class HomeWidgets {
    private final SharedPreferences preferences;

    public HomeWidgets(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public ClockState getClockState() {
        // The clock counts as shown until the setting is stored as false.
        return new ClockState(preferences.getBoolean("dralalio.launcher.key.SHOW_CLOCK", true));
    }

    /** Whether the clock is shown on the home screen. */
    public static final class ClockState {
        private final boolean active;

        public ClockState(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }
}
