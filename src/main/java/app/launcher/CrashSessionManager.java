package app.launcher;

/**
 * A crash-reporting session: its id (null when none is active), whether reporting is off, and
 * where its reports are written.
 */
public final class CrashSessionManager {
    /** The running process's session, which the app's error paths report to; null before the start-up. */
    public static volatile CrashSessionManager current;

    public final CrashReportWriter reporter;
    private final String sessionId;
    private final boolean reportingDisabled;

    /**
     * All three values are fixed here; a different session needs a new instance.
     */
    public CrashSessionManager(CrashReportWriter reporter, String sessionId, boolean reportingDisabled) {
        this.reporter = reporter;
        this.sessionId = sessionId;
        this.reportingDisabled = reportingDisabled;
    }

    /**
     * When true, reports of this session are not meant to be sent.
     */
    public boolean isReportingDisabled() {
        return reportingDisabled;
    }

    public String getSessionId() {
        return sessionId;
    }
}
