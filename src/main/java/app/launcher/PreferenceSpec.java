package app.launcher;

import android.content.SharedPreferences;

/** The app's settings model, resolved through Koin; name is the SharedPreferences it writes to. */
public class PreferenceSpec {
    public final SharedPreferences name;

    public PreferenceSpec(SharedPreferences name) {
        this.name = name;
    }
}
