/*
 * Static wrappers over android.util.Log that write every line under one tag. log and info both
 * write at info level, while throwables go to ErrorLogKt.logError rather than straight to the
 * system log.
 */
package app.launcher;

import android.util.Log;

/** The app's log, under one tag. */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private static final String TAG = "Launcher";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(Throwable throwable) {
        ErrorLogKt.logError(throwable, null);
    }

    /**
     * Another name for logError, with the same effect.
     */
    public static void logException(Throwable throwable) {
        logError(throwable);
    }

    /** Fails at once when the value to bind is missing. */
    public static void prepare(Object value) {
        // Throws NullPointerException when value is null; otherwise does nothing.
        java.util.Objects.requireNonNull(value);
    }
}
