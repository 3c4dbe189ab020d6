/*
 * Static helpers that write to Android's log under one fixed tag; d formats its message only when
 * arguments are given.
 */
package app.launcher;

import android.util.Log;

/** The launcher's debug and warning log. */
public final class AppLog {
    private static final String TAG = "Launcher";

    private AppLog() {
    }

    public static void d(String format, Object... args) {
        // With no arguments the format is logged as is, so a literal % in it is never parsed.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
