/*
 * Runnable that hands one throwable, with its thread and time, to the session manager's reporter
 * under the active session id. It does nothing when reporting is disabled or no session exists.
 */
package app.launcher;

import android.util.Log;

import java.util.Date;

public class CrashReportTask implements Runnable {
  public final CrashSessionManager sessionManager;
  public final Date timestamp;
  public final Throwable throwable;
  public final Thread thread;

  public CrashReportTask(CrashSessionManager sessionManager, Date timestamp, Throwable throwable, Thread thread) {
    this.sessionManager = sessionManager;
    this.timestamp = timestamp;
    this.throwable = throwable;
    this.thread = thread;
  }

  @Override
  public void run() {
    if (!sessionManager.isReportingDisabled()) {
      // Milliseconds become whole seconds, so 1500 ms gives 1.
      long timestampSeconds = timestamp.getTime() / 1000L;
      String activeSessionId = sessionManager.getSessionId();
      // Without an active session there is nowhere to file the error.
      if (activeSessionId == null) {
        return;
      }
      // Verbose log level check; the result is not used.
      Log.isLoggable("FirebaseCrashlytics", 2);
      sessionManager.reporter.persistException(this.throwable, this.thread, activeSessionId, "error", timestampSeconds, false);
    }
  }
}
