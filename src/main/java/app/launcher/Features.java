package app.launcher;

import android.os.Build;

/** Platform features the launcher switches on by SDK level. */
public final class Features {
    /**
     * Live preview needs API 31.
     */
    public static final boolean livePreviewSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    // Dark icons on a light status bar (API 23) and on a light navigation bar (API 26).
    public static final boolean lightStatusBarSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean lightNavigationBarSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    // System gesture insets and gesture exclusion rects (API 29).
    public static final boolean gestureInsetsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    // The gesture-navigation close-app animation contract sent with home intents (API 30).
    public static final boolean gestureNavContractSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    // Whether the home activity shows the keyboard on every start, or only when it is restored from saved state.
    public static final boolean alwaysShowKeyboard = false;
    /**
     * Plain false literals are compile-time constants that javac inlines into callers, so changing
     * one means recompiling every user.
     */
    public static final boolean showKeyboardOnRestore = false;
    // Whether the widget host stops listening while the home activity is stopped (it listens from onCreate to onDestroy otherwise).
    public static final boolean toggleWidgetListening = true;

    // Notification large icons and PendingIntent.send with options (API 23).
    public static final boolean useActivity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * The constructor is private: this class holds constants only.
     */
    private Features() {
    }
}
