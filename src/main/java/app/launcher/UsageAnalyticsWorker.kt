/*
 * Runs the usage report upload as a WorkManager job and keeps its weekly schedule in step with
 * whether uploads are allowed. doWork checks a stored preference and the analytics switch, calls
 * the uploader, and maps the outcome to a WorkManager result. updateSchedule enqueues or cancels
 * the periodic request under one unique name.
 */
package app.launcher

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Uploads the usage report in the background while the user allows usage analytics; a network failure is retried later. */
class UsageAnalyticsWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {
    /**
     * Koin's inject resolves these lazily, on first use inside doWork.
     */
    private val preferences: SharedPreferences by inject()
    private val analytics: Analytics by inject()
    private val uploader: UsageReportUploader by inject()

    override fun doWork(): Result {
        // Both checks must pass. If either is off, the run reports success so that WorkManager
        // does not retry, and the periodic schedule stays in place.
        if (!preferences.getBoolean("dralalio.launcher.key.ADVANCED_USAGE_ANALYTICS_ENABLED", false) || !analytics.isEnabled()) {
            return Result.success()
        }
        return try {
            uploader.upload()
            Result.success()
        } catch (e: IOException) {
            Result.retry()
        }
    }

    companion object {
        const val WEEKLY_WORK = "UsageReportUploadWork.Weekly"

        /** Schedules the weekly upload while uploads are allowed and cancels it otherwise; firstTime keeps a schedule already there. */
        fun updateSchedule(manager: UsageAnalyticsManager, context: Context, firstTime: Boolean) {
            val workManager = WorkManager.getInstance(context)
            if (!manager.canUploadUsageReport) {
                workManager.cancelUniqueWork(WEEKLY_WORK)
                return
            }
            val request = PeriodicWorkRequest.Builder(UsageAnalyticsWorker::class.java, 7, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // KEEP leaves an already enqueued weekly job and its timing untouched. REPLACE swaps
            // in this request and starts a fresh 7-day period.
            val policy = if (firstTime) ExistingPeriodicWorkPolicy.KEEP else ExistingPeriodicWorkPolicy.REPLACE
            workManager.enqueueUniquePeriodicWork(WEEKLY_WORK, policy, request)
        }
    }
}
