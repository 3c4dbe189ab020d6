/*
 * Builds a three-entry report map and hands it to the sender in one blocking call. The document id
 * is the string form of a ReportBuilderDelegate built over the same preferences.
 */
package app.launcher;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** Sends the usage report, filed under the report id, to the usage_reports collection. */
public class UsageReportUploader {
    private final SharedPreferences preferences;
    private final FirestoreSender sender;

    public UsageReportUploader(SharedPreferences preferences, FirestoreSender sender) {
        this.preferences = preferences;
        this.sender = sender;
    }

    public void upload() throws IOException {
        long now = System.currentTimeMillis();
        Map<String, Object> report = new HashMap<>();
        report.put("timestamp", now);
        // This is the default zone's offset at this instant in milliseconds, daylight saving
        // included; for example, UTC+2 gives 7200000.
        report.put("time_zone_offset", TimeZone.getDefault().getOffset(now));
        report.put("high_usage_count", preferences.getInt("dralalio.launcher.key.HIGH_USAGE_COUNT_v2", 0));
        sender.send("usage_reports", new ReportBuilderDelegate(preferences).toString(), report);
    }
}
