package app.launcher;

import android.os.Build;

/** Platform features the widget code checks for. */
public final class FeatureFlags {
    /** Providers can be listed per package (API 26). */
    public static final boolean MULTI_PROFILE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    /** AppWidgetProviderInfo.widgetFeatures exists (API 28). */
    public static final boolean SUPPORTS_WIDGET_FEATURES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    /** A widget can mark its configuration activity optional (API 28). */
    public static final boolean SUPPORTS_OPTIONAL_CONFIG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /** Messaging style and direct reply in notifications, and listener rebinding (API 24). */
    public static final boolean sdkAtLeastN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /**
     * Same API 24 threshold as sdkAtLeastN.
     */
    public static final boolean rebindOnChange = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /** Notification icons as Icon objects: large and small icons (API 23). */
    public static final boolean hasCarExtender = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** Notification dots (badging) exist (API 26). */
    public static final boolean badgingEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    /** Message senders as Persons with their pictures (API 28). */
    public static final boolean showAvatars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    /** The system's smart actions for a notification (API 29). */
    public static final boolean supportsActionItems = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /** A conversation notification's shortcut (API 30). */
    public static final boolean supportsShortcuts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    /** A text span can take a Typeface, such as the monospace one (API 28). */
    public static final boolean useMonospace = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * The constructor is private: this class holds constants only. SDK_INT is read at run time, so
     * these fields are not compile-time constants. Each is set once when the class loads and
     * matches the device's level.
     */
    private FeatureFlags() {
    }
}
