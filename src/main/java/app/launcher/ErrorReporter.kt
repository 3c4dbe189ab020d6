package app.launcher

import android.content.Context

/** Tells the user an action failed (a toast) and logs the error behind it. */
object ErrorReporter {
    @JvmStatic
    fun report(context: Context, textRes: Int, textContext: Context, duration: Int, e: Throwable, message: String?) {
        // The toast is shown before the error is logged.
        ToastHelper.show(context, textRes, textContext, duration)
        logError(e, message)
    }

    @JvmStatic
    @JvmOverloads
    fun report(e: Throwable, message: String? = null) {
        // This only logs; no toast is shown.
        logError(e, message)
    }
}
