// Stands in for the crash-reporting service (a Crashlytics-style backend): it keeps each reported exception of the session in memory.
package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the reported exceptions, newest last. */
public final class CrashReportWriter {
    /** One kept report. */
    public static final class Report {
        public final Throwable throwable;
        public final String threadName;
        public final String sessionId;
        public final String type;
        public final long timestampSeconds;
        public final boolean fatal;

        Report(Throwable throwable, String threadName, String sessionId, String type, long timestampSeconds, boolean fatal) {
            this.throwable = throwable;
            this.threadName = threadName;
            this.sessionId = sessionId;
            this.type = type;
            this.timestampSeconds = timestampSeconds;
            this.fatal = fatal;
        }
    }

    public final List<Report> reports = new CopyOnWriteArrayList<>();

    public void persistException(Throwable throwable, Thread thread, String sessionId, String type,
            long timestampSeconds, boolean fatal) {
        reports.add(new Report(throwable, thread.getName(), sessionId, type, timestampSeconds, fatal));
    }
}
