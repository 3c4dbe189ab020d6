package app.launcher;

import android.os.Bundle;
import android.util.Log;

/** Records named usage events while the user allows analytics; otherwise drops them. */
public class Analytics {
    /**
     * Fixed for this instance's lifetime; a changed user choice needs a new Analytics.
     */
    private final boolean enabled;

    public Analytics(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            // Events only go to logcat under the tag "Analytics".
            Log.i("Analytics", params == null ? name : name + " " + params);
        }
    }

    /**
     * Same as logEvent(name).
     */
    public void log(String name) {
        logEvent(name, null);
    }

    /** Bit 2 of mask leaves params at its default, null. */
    public static void logEvent(Analytics analytics, String name, Bundle params, int mask) {
        analytics.logEvent(name, (mask & 2) != 0 ? null : params);
    }

    /** Logs name with the app's Analytics as Koin holds it. */
    public static void logEvent(android.content.Context context, String name) {
        org.koin.java.KoinJavaComponent.<Analytics>get(Analytics.class).logEvent(name);
    }

    /**
     * Same as the masked logEvent.
     */
    public static void log(Analytics analytics, String name, Bundle params, int mask) {
        logEvent(analytics, name, params, mask);
    }
}
