package app.launcher

import android.util.Log

/** Logs an unexpected error, with the message when one is given. */
fun logError(throwable: Throwable, message: String? = null) {
    Log.e("Launcher", message ?: "Unexpected error", throwable)
}
