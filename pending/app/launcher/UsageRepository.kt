/*
 * Builds a year's usage summary and shows it in a dialog. loadYearUsageAsync works out the year's
 * millisecond range and reads the open and event counts and the first and last usage from the
 * database caches on AuthHolder.dispatcher. It then ranks the top five apps through queryUsage and
 * hands everything to asyncTasks.showMessage. queryUsage totals each app's durations and opens
 * into a UsageRank and keeps only apps that itemDatabase can resolve.
 */
package app.launcher

import android.content.Context
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import java.util.Calendar
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UsageRepository constructor(
    private val taskRunner: TaskRunner,
    private val dispatcher: TaskDispatcher,
    database: Database,
    private val asyncTasks: AsyncTasks,
    private val context: Context,
    private val clock: TimeTick,
    private val activity: LauncherActivity,
    private val usageSummary: UsageSummaryIO,
    private val timeTickSource: TimeTickSource,
    private val usageStats: UsageStatsSource,
    private val itemDatabase: RealItemDatabase,
    private val workerContext: CoroutineScope
) {

    private val appCache = database.appCache()
    private val eventCache = database.eventCache()

    companion object

    fun loadYearUsageAsync(year: Int) = workerContext.launch {
        // Range of millis for the year
        val yearStartCal = Calendar.getInstance()
        yearStartCal.set(Calendar.YEAR, year)
        yearStartCal.set(Calendar.DAY_OF_YEAR, 1)
        clampTimeToMidnight(yearStartCal)
        val yearStartMillis = yearStartCal.getTimeInMillis()

        // Adding a year and then stepping back one second ends the range one second before the
        // next year's start.
        yearStartCal.add(Calendar.YEAR, 1)
        yearStartCal.add(Calendar.SECOND, -1)
        val yearEndMillis = yearStartCal.getTimeInMillis()

        // The year total counts both app opens and events in the range.
        val (yearTotalOpens, firstUsage, lastUsage) = withContext(AuthHolder.dispatcher) {
            val appOpens = appCache.countOpens(yearStartMillis, yearEndMillis)
            val events = eventCache.countEvents(yearStartMillis, yearEndMillis)
            Triple(
                appOpens + events,
                appCache.firstUsage(yearStartMillis, yearEndMillis),
                appCache.lastUsage(yearStartMillis, yearEndMillis)
            )
        }
        // If the year has no usage rows, the range bounds are used instead.
        val yearFirstUsage = firstUsage?.timestamp ?: yearStartMillis
        val yearLastUsage = lastUsage?.timestamp ?: yearEndMillis

        // Passing false leaves hidden items out.
        val yearTopApps = queryUsage(false, 5, yearStartMillis, yearEndMillis)

        asyncTasks.showMessage {
            setMessageRes(R.string.dialog_usage_title)

            setContentView(R.layout.usage_dialog, usageContent(this@UsageRepository, yearLastUsage, yearFirstUsage, year, yearTotalOpens))
            // Both button lambdas capture this variable, so cancelAction gets what the top-apps
            // action returned, or null if that button was never pressed.
            var dialog: Any? = null
            addPositiveButton(R.string.dialog_usage_button_top_apps) {
                dialog = topAppsButtonAction(this@UsageRepository, year, yearTopApps)
            }
            setNegativeButton(R.string.button_cancel) { cancelAction(dialog) }
        }
    }

    private suspend fun queryUsage(
        includeHidden: Boolean,
        limit: Int,
        start: Long,
        end: Long
    ) = withContext(AuthHolder.dispatcher) {
        // Int.MAX_VALUE fetches every row in range, because the limit is applied only after
        // ranking.
        appCache.queryUsage(
            start, end,
            if (includeHidden) "(0,1)" else "(0)",
            Int.MAX_VALUE
        ).asSequence()
            .groupBy { it.sortOn }
            .map {
                // Each sortOn group becomes one rank: the sum of its durations and its row count
                // as the number of opens.
                it.key to UsageRank(
                    it.value.sumOf { it.duration!! },
                    it.value.size
                )
            }.sortedByDescending { it.second }.take(limit)
            .mapNotNull { (key, rank) ->
                itemDatabase.appInfo(key)?.let { itemInfo -> TopAppInfo(itemInfo, rank) }
            }.toList()
    }


    class UsageRank(
        var durationMillis: Long,
        var numOpens: Int
    ) : Comparable<UsageRank> {
        /**
         * Ranks compare by duration times opens, not by either value alone.
         */
        override fun compareTo(other: UsageRank): Int {
            return (durationMillis * numOpens)
                .compareTo(other.durationMillis * other.numOpens)
        }
    }

    data class TopAppInfo(
        val itemInfo: ShortcutItem,
        val openCount: Int,
        val estimatedDuration: Duration
    ) {
        /**
         * Turns a rank's millisecond total into a Duration.
         */
        constructor(itemInfo: ShortcutItem, rank: UsageRank): this(
            itemInfo,
            rank.numOpens,
            rank.durationMillis.toDuration(DurationUnit.MILLISECONDS)
        )
    }
}
