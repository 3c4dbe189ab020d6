package app.launcher

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** One usage report upload, queued as soon as it is made under the name turning analytics off cancels; a newer one replaces one still waiting. */
class UsageReportJob : KoinComponent {
    init {
        val request = OneTimeWorkRequest.Builder(UsageAnalyticsWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // REPLACE cancels a request of this name that hasn't run yet. The worker checks consent
        // itself when it runs.
        WorkManager.getInstance(get<Context>()).enqueueUniqueWork("CustomIconUploadWork.OneTime", ExistingWorkPolicy.REPLACE, request)
    }
}
