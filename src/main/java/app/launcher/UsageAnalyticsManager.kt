/*
 * Stores the advanced usage analytics switch, the overuse survey flag and the usage count in
 * shared preferences, and starts usage report jobs. At construction it registers for three
 * callbacks: the home activity lifecycle, where onPause starts a report once two hours have
 * passed; the item repository filter, where added or removed apps start a report; and preference
 * changes, where toggling the analytics key either reschedules the worker or cancels uploads.
 * Because lastReportTime is held only in memory, the first pause after the process starts always
 * triggers a report. requestTakeout signs the report id and sends it through the retry executor,
 * turning an error body into TakeoutRequestException.
 */
package app.launcher

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.work.WorkManager
import dralalio.launcher.backend.model.common.TakeoutRequestErrorResponse
import dralalio.launcher.backend.model.common.TakeoutRequestOkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Manages advanced usage analytics, usage report scheduling and the takeout request.
 */
class UsageAnalyticsManager(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val remoteConfig: RemoteConfig,
    private val permissionManager: PermissionManager,
    internal val httpRetryExecutor: HttpRetryExecutor,
    private val firestoreSender: FirestoreSender,
    repository: ItemRepository,
    private val analytics: Analytics,
    appEvents: EventBus2
) : SplitFilter(intArrayOf(9), false), HomeActivityLifecycleListener, SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {

    /**
     * Starts at 0, so the first pause check in a process passes. It is reset only by
     * startUsageReport and never persisted.
     */
    private var lastReportTime: Long = 0

    private val usageReportUploader: UsageReportUploader by inject()

    // Evaluated once when the manager is created
    val showOveruseSurvey: Boolean = preferences.getBoolean("dralalio.launcher.key.SHOW_PHONE_OVERUSE_SURVEY", false) &&
            !(remoteConfig.get("disable_phone_overuse_survey") == true)

    init {
        // The check keeps the manager from being added to the lifecycle listener list twice.
        if (!appEvents.lifecycleCallbacks.listeners.contains(this)) {
            appEvents.lifecycleCallbacks.listeners.add(this)
        }
        repository.registerListener(this)
        preferences.registerOnSharedPreferenceChangeListener(this)
        // This runs only while the key is absent and seeds the survey flag from the analytics
        // setting. showOveruseSurvey is initialised before this block and has already read false,
        // so the seeded value is only seen by later instances.
        if (!preferences.contains("dralalio.launcher.key.SHOW_PHONE_OVERUSE_SURVEY")) {
            setShowOveruseSurvey(isUsageAnalyticsEnabled)
        }
    }

    /**
     * Records the report time and creates the usage report job.
     */
    fun startUsageReport() {
        lastReportTime = System.currentTimeMillis()
        UsageReportJob()
    }

    /**
     * Starts the usage report if at least two hours passed since the last one.
     */
    override fun onPause() {
        // The threshold is 2 × 60 × 60 × 1000 = 7,200,000 ms.
        if (System.currentTimeMillis() - lastReportTime >= 2 * 60 * 60 * 1000L) {
            startUsageReport()
        }
    }

    override fun onResume() {}

    override fun applyFilter(
        state: SplitUpdate,
        items: List<BaseShortcutItem>,
        locationsForItems: List<BaseShortcutItem>,
        appItems: Collection<BaseShortcutItem>,
        removedItems: Collection<BaseShortcutItem>,
        triggerSync: Boolean
    ) {
        // Reports start only when the update adds or removes apps. Location-only changes do not
        // start one.
        if (appItems.isNotEmpty() || removedItems.isNotEmpty()) {
            startUsageReport()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "dralalio.launcher.key.ADVANCED_USAGE_ANALYTICS_ENABLED") {
            if (isUsageAnalyticsEnabled) {
                UsageAnalyticsWorker.updateSchedule(this, context, firstTime = false)
                analytics.logEvent("usage_analytics_enabled")
            } else {
                // When analytics is turned off, a freshly generated report id is assigned before
                // the upload work is cancelled.
                val reportBuilder = ReportBuilderDelegate(sharedPreferences)
                reportBuilder.reportId = reportBuilder.generateReportId()
                WorkManager.getInstance(context).run {
                    cancelUniqueWork("CustomIconUploadWork.OneTime")
                    cancelUniqueWork("UsageReportUploadWork.Weekly")
                }
                // The flag is written only when it is currently true. The resulting preference
                // callback has a different key, so this method ignores it.
                if (preferences.getBoolean("dralalio.launcher.key.SHOW_PHONE_OVERUSE_SURVEY", false)) {
                    setShowOveruseSurvey(false)
                }
                analytics.logEvent("usage_analytics_disabled")
            }
        }
    }

    /**
     * The high-usage flag and the total count are captured once at construction. A new instance is
     * needed to see later count changes.
     */
    class UsageLevelCalculator(scheduler: UsageAnalyticsManager) {
        private val isHighUsage = scheduler.isHighUsage
        private val usageCount = scheduler.preferences.getInt("dralalio.launcher.key.HIGH_USAGE_COUNT_v2", 0).toDouble()

        fun getUsageLevelFor(app: BaseShortcutItem): Int? {
            if (!isHighUsage) return null
            // The level is this app's share of all launches. For example, 30 launches out of 3,600
            // gives about 0.0083, which is level 1. isHighUsage requires a count above 3,200, so
            // usageCount is never zero here.
            val usage = app.launchCount / usageCount
            return when {
                usage < 0.005 -> 0 // ~0 ≤ 0.5%
                usage < 0.01 -> 1  // ~0.5-1%
                usage < 0.04 -> 2  // ~1-4%
                usage < 0.07 -> 3  // ~4-7%
                else -> 4          // >= 7%
            }
        }
    }

    /**
     * Sends the takeout request to the backend API.
     */
    suspend fun requestTakeout(): TakeoutRequestOkResponse {
        // The same string is used both as the URL path segment and as the signed bytes.
        val reportId = ReportBuilderDelegate(preferences).toString()
        val apiSignature = withContext(Dispatchers.Default) { BuildSignature.sign(reportId.toByteArray()) }
        val url = "https://app.example/api/" +
                "request-takeout/${reportId}"
        val request = Request.Builder().apply {
            url(url)
            addHeader("X-NIAGARA-APITOKEN", apiSignature.token())
        }.build()
        val response = withContext(Dispatchers.IO) {
            // The first lambda parses a successful body. The second parses the error body and
            // throws, so the exception reaches the caller of this suspend function.
            httpRetryExecutor.executeRequestWithRetry<TakeoutRequestOkResponse>(request, {
                Json.decodeFromString(TakeoutRequestOkResponse.serializer(), it)
            }, {
                throw TakeoutRequestException(Json.decodeFromString(TakeoutRequestErrorResponse.serializer(), it))
            })
        }
        return response
    }

    class TakeoutRequestException(val response: TakeoutRequestErrorResponse) : Exception()

    /**
     * Checks if the user enabled advanced usage analytics feature.
     */
    val isUsageAnalyticsEnabled: Boolean
        get() = preferences.getBoolean("dralalio.launcher.key.ADVANCED_USAGE_ANALYTICS_ENABLED", false)

    /**
     * Checks if usage analytics is enabled, analytics is enabled and the remote config allows the upload.
     */
    val canUploadUsageReport: Boolean
        get() = isUsageAnalyticsEnabled &&
                analytics.isEnabled() &&
                remoteConfig.get("allow_usage_report_upload") == true

    fun setShowOveruseSurvey(value: Boolean) {
        PrefsHelper.putBoolean(preferences, "dralalio.launcher.key.SHOW_PHONE_OVERUSE_SURVEY", value)
    }

    /**
     * Dividing by 128 and comparing with 25 means the count must exceed 3,200. For example, 3,200
     * gives exactly 25.0 and is not high usage, while 3,201 is.
     */
    val isHighUsage: Boolean
        get() = (preferences.getInt("dralalio.launcher.key.HIGH_USAGE_COUNT_v2", 0) / 128F) > 25F

    fun setUsageAnalyticsEnabled(value: Boolean) {
        PrefsHelper.putBoolean(preferences, "dralalio.launcher.key.ADVANCED_USAGE_ANALYTICS_ENABLED", value)
    }

    fun setNextUsageReportTime(time: Long) {
        // The core-ktx edit block applies the change asynchronously by default rather than
        // committing it.
        preferences.edit {
            putLong("dralalio.launcher.key.NEXT_USAGE_REPORT_TIME", time)
        }
    }

    companion object;
}
