package app.launcher;

import android.os.Build;

/** What the device's Android version offers. */
public final class Platform {
    // App shortcuts (LauncherApps.getShortcuts) came with API 25.
    public static final boolean supportsAppShortcuts = Build.VERSION.SDK_INT >= 25;

    private Platform() {
    }
}
