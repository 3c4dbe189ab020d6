package app.launcher;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message from a string resource as a toast.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /**
     * The text is read through textContext; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
     */
    public static void show(Context context, int textRes, Context textContext, int duration) {
        // The text comes from textContext, so its resources, such as its locale, can differ from
        // the toast's context.
        Toast.makeText(context, textContext.getText(textRes), duration).show();
    }

    public static void showToast(Context context, int textRes, Context textContext, int duration) {
        // Same as show.
        show(context, textRes, textContext, duration);
    }

    /** Logs the error, with the message when one is given, and shows the toast. */
    public static void showErrorToast(Context context, int textRes, Context textContext, int duration, Throwable error, String message) {
        // Logged before the toast is shown.
        ErrorLogKt.logError(error, message);
        show(context, textRes, textContext, duration);
    }
}
