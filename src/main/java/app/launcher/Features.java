package app.launcher;

import android.os.Build;

/** Platform features the launcher switches on by SDK level. */
public final class Features {
    public static final boolean livePreviewSupported = Build.VERSION.SDK_INT >= 31;
    // Dark icons on a light status bar (API 23) and on a light navigation bar (API 26).
    public static final boolean lightStatusBarSupported = Build.VERSION.SDK_INT >= 23;
    public static final boolean lightNavigationBarSupported = Build.VERSION.SDK_INT >= 26;
    // System gesture insets and gesture exclusion rects (API 29).
    public static final boolean gestureInsetsSupported = Build.VERSION.SDK_INT >= 29;
    // The gesture-navigation close-app animation contract sent with home intents (API 30).
    public static final boolean gestureNavContractSupported = Build.VERSION.SDK_INT >= 30;

    // Notification large icons and PendingIntent.send with options (API 23).
    public static final boolean useActivity = Build.VERSION.SDK_INT >= 23;

    private Features() {
    }
}
