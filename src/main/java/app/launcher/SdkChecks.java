package app.launcher;

import android.os.Build;

/** Which platform fields this device's SDK level has. */
public final class SdkChecks {
    /** AppWidgetProviderInfo.widgetFeatures exists from API 28. */
    public static final boolean hasWidgetFeatures = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Only holds the flag and is never instantiated.
     */
    private SdkChecks() {
    }
}
