package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

/** Notes in the app's preferences that the item options sheet's advanced rows were shown. */
public final class PrefsWriter {
    private PrefsWriter() {
    }

    /** key defaults to the expand flag when null. */
    public static void writeDefaults(Context context, String key) {
        SharedPreferences preferences = KoinJavaComponent.get(SharedPreferences.class);
        // Only true is ever written here, so once set the flag stays set.
        preferences.edit().putBoolean(key != null ? key : "dralalio.launcher.key.APP_OPTIONS_EXPANDED", true).apply();
    }
}
