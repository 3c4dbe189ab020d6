package app.launcher;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** When each app was last used, from the system usage stats of the last 30 days (empty without usage access). */
public final class AppUsageStats {
    private final Context context;
    /**
     * The map is replaced whole by load, and volatile makes readers on other threads see either
     * the old map or the new one.
     */
    private volatile Map<String, Long> lastUsed = Collections.emptyMap();

    public AppUsageStats(Context context) {
        this.context = context;
    }

    /** Blocks while the system is queried. */
    public void load() {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map<String, Long> times = new HashMap<>();
        // 30 days is 30 × 86,400,000 = 2,592,000,000 ms. The L keeps the product in long, since an
        // int overflows past 2,147,483,647.
        for (Map.Entry<String, UsageStats> entry : manager.queryAndAggregateUsageStats(now - 30L * 86400000L, now).entrySet()) {
            times.put(entry.getKey(), entry.getValue().getLastTimeUsed());
        }
        lastUsed = times;
    }

    /** When the package was last in use, or 0. */
    public long lastUsed(String packageName) {
        Long time = lastUsed.get(packageName);
        // A package with no usage in the window, or any package before load runs, reads as 0.
        return time == null ? 0L : time;
    }
}
