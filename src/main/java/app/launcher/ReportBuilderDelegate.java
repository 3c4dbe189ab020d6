package app.launcher;

import android.content.SharedPreferences;

import java.util.UUID;

/** The anonymous id that usage reports and the takeout request are filed under, kept in the settings. */
public final class ReportBuilderDelegate {
    private static final String KEY = "dralalio.launcher.key.USAGE_REPORT_ID";

    private final SharedPreferences preferences;

    public ReportBuilderDelegate(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The stored id; the first read creates and stores one. */
    public String getReportId() {
        String reportId = preferences.getString(KEY, null);
        if (reportId == null) {
            reportId = generateReportId();
            // The id is stored at once, so later reads return the same id; apply writes in the
            // background, but the stored value can be read right away.
            setReportId(reportId);
        }
        return reportId;
    }

    public void setReportId(String reportId) {
        preferences.edit().putString(KEY, reportId).apply();
    }

    public String generateReportId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public String toString() {
        // Reading the id for a string creates and stores one if none exists yet.
        return getReportId();
    }
}
