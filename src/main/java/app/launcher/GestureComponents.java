package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/** The home screen's gesture pieces, as the home activity reads them (no member is used yet). */
public final class GestureComponents {
    public GestureComponents(Context context, SharedPreferences preferences) {
    }
}
