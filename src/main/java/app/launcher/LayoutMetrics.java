package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/** The home screen's layout measures, as the home activity reads them (no member is used yet). */
public final class LayoutMetrics {
    public LayoutMetrics(Context context, SharedPreferences preferences) {
    }
}
