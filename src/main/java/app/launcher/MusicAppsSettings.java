package app.launcher;

import android.content.SharedPreferences;

/** The media section's settings; musicApps says whether its music-apps introduction is still offered. */
public final class MusicAppsSettings {
    public final BooleanSetting musicApps;

    public MusicAppsSettings(SharedPreferences preferences) {
        // Defaults to true, so the introduction is offered until the setting is turned off.
        this.musicApps = new BooleanSetting(preferences, "dralalio.launcher.key.MUSIC_APPS", true);
    }
}
