package app.launcher

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/** Restarts the launcher process once a day while the device is idle and charging and no launcher activity is shown, to start again with fresh memory. */
class RebootService(private val context: Context) {
    fun schedule() {
        // Both constraints must hold at once, so the restart runs only while the device is idle
        // and charging.
        val constraints = Constraints.Builder().setRequiresDeviceIdle(true).setRequiresCharging(true).build()
        val request = PeriodicWorkRequest.Builder(RestartWorker::class.java, 1, TimeUnit.DAYS).setConstraints(constraints).build()
        // KEEP leaves an already scheduled request in place, so calling schedule on every start
        // does not reset the daily period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("launcher_restart", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /** Ends the process some seconds after reporting success, if still no launcher activity is resumed; the system starts the launcher again when home is shown. */
    class RestartWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            val activities = KoinJavaComponent.get<LauncherModeProvider>(LauncherModeProvider::class.java)
            // Checked twice, now and after 10 seconds, so a launcher activity resumed within that
            // time cancels the exit.
            if (activities.listeners.isEmpty()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (activities.listeners.isEmpty()) exitProcess(0)
                }, 10_000L)
            }
            // Success is reported before the delayed exit, so the run counts as done.
            return Result.success()
        }
    }
}
