/*
 * Holds one day's total foreground time and a cache that loads it from UsageStatsManager. load
 * queries aggregated stats from local midnight to now and sums the foreground time of every
 * package. refresh runs load on the IO dispatcher and stores the result in info, a field that
 * other classes also read and assign directly.
 */
package app.launcher;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;

/** Today's screen time: how long apps have been in the foreground since midnight. */
public final class UsageStatsInfo {
    public final long screenTimeMillis;

    public UsageStatsInfo(long screenTimeMillis) {
        this.screenTimeMillis = screenTimeMillis;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UsageStatsInfo && ((UsageStatsInfo) other).screenTimeMillis == screenTimeMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(screenTimeMillis);
    }

    @Override
    public String toString() {
        return "UsageStatsInfo(screenTimeMillis=" + screenTimeMillis + ')';
    }

    /** The last usage stats loaded; refresh reloads them on the IO dispatcher. */
    public static final class Cache {
        private final Context context;
        /**
         * It is volatile so that a value written on the IO thread is visible to readers on other
         * threads. It is null before the first load and after a load that found no stats.
         */
        public volatile UsageStatsInfo info;

        public Cache(Context context) {
            this.context = context;
        }

        public void refresh() {
            AuthHolder.ioDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> info = load());
        }

        /** Blocks; null without usage access, as the system then reports no usage at all. */
        public UsageStatsInfo load() {
            // Calendar.getInstance uses the default time zone, so this is local midnight; at 14:30
            // the query covers 00:00 to 14:30.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(midnight.getTimeInMillis(),
                    System.currentTimeMillis());
            if (stats.isEmpty()) {
                return null;
            }
            long total = 0;
            for (UsageStats app : stats.values()) {
                // Every package in the aggregated map adds its foreground time to the one total.
                total += app.getTotalTimeInForeground();
            }
            return new UsageStatsInfo(total);
        }
    }
}
