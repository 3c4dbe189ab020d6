package app.launcher;

import android.os.Build;

/** Platform features the widget code checks for. */
public final class FeatureFlags {
    /** Providers can be listed per package (API 26). */
    public static final boolean MULTI_PROFILE = Build.VERSION.SDK_INT >= 26;
    /** AppWidgetProviderInfo.widgetFeatures exists (API 28). */
    public static final boolean SUPPORTS_WIDGET_FEATURES = Build.VERSION.SDK_INT >= 28;
    /** A widget can mark its configuration activity optional (API 28). */
    public static final boolean SUPPORTS_OPTIONAL_CONFIG = Build.VERSION.SDK_INT >= 28;

    private FeatureFlags() {
    }
}
