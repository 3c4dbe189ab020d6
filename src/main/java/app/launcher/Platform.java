package app.launcher;

import android.os.Build;

/** Which platform features the running Android version has. */
public final class Platform {
    /**
     * True from Android 10 (API 29) onwards.
     */
    public static final boolean hasAppUsageSettings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    // App shortcuts (LauncherApps.getShortcuts) came with API 25.
    public static final boolean supportsAppShortcuts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;

    private Platform() {
    }
}
