/*
 * Restarts the app by scheduling HomeActivity to open 100 ms later through AlarmManager, then
 * ending the current process.
 */
package app.launcher

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

suspend fun AppContainer.restartApp() {
        delay(1000)
        val context = component.context
        val alarmManager = ColorResolver.getSystemService(context, AlarmManager::class.java)
        // Without the alarm service nothing would relaunch the app, so it reports an error and
        // returns without exiting.
        if (alarmManager == null) {
            ToastHelper.show(context, R.string.error_unknown, context, 0)
            return
        }
        val flags = when {
            PendingIntentFlags.immutableSupported -> PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_CANCEL_CURRENT
            else -> PendingIntent.FLAG_CANCEL_CURRENT
        }
        alarmManager.set(
            AlarmManager.RTC, System.currentTimeMillis() + 100, PendingIntent.getActivity(
                context, 15476, Intent(context, HomeActivity::class.java),
                flags
            )
        )
        // The process must exit only after the alarm is set, or the relaunch never happens.
        exitProcess(0)
    }
