package app.launcher

import android.util.Log
import java.util.Date
import kotlin.coroutines.EmptyCoroutineContext

/** Logs an unexpected error, with the message when one is given, and reports it to the crash session on a worker. */
fun logError(throwable: Throwable, message: String? = null) {
    Log.e("Launcher", message ?: "Unexpected error", throwable)
    // Without a crash session, the error is only logged.
    val session = CrashSessionManager.current ?: return
    // The report runs on the IO dispatcher but records the thread that hit the error.
    AuthHolder.ioDispatcher.dispatch(EmptyCoroutineContext, CrashReportTask(session, Date(), throwable, Thread.currentThread()))
}
