package app.launcher;

import android.content.SharedPreferences;

/** Where facts about this install are kept, such as the first start time. */
public final class InstallInfo {
    /**
     * Held as given, not copied: callers read and write the install's facts straight through this
     * one file.
     */
    public final SharedPreferences preferences;

    public InstallInfo(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
