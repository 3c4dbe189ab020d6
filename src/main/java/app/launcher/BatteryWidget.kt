package app.launcher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The header's battery level and charging state, from the battery broadcast while the screen is on. */
class BatteryWidget(private val controller: AtAGlanceController) : BroadcastReceiver(), ScreenStateMonitor.Listener {
    @JvmField val context: Context = controller.host.context
    // Runs the time-to-full estimates; cancelled when the widget is dropped.
    @JvmField val scope = MainScope()
    @JvmField val monitor: ScreenStateMonitor = controller.host.changeNotifier
    @JvmField var receiverRegistered = false
    @JvmField var batteryInfo: BatteryListener? = null
    private var readJob: Job? = null

    init {
        // Added before the first check, so a screen change after construction is not missed; the
        // first call assumes the screen is on.
        monitor.listeners.add(this)
        onScreenStateChanged(true)
    }

    override fun onScreenStateChanged(screenOn: Boolean) {
        // The flag stops a repeated on from registering twice, and a repeated off from
        // unregistering a receiver that is not registered, which throws.
        if (screenOn && !receiverRegistered) {
            // The broadcast is sticky, so the current state arrives right after registering.
            context.registerReceiver(this, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            receiverRegistered = true
        } else if (!screenOn && receiverRegistered) {
            context.unregisterReceiver(this)
            receiverRegistered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        // A full battery on the charger counts as charging.
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        // Level as a percent of scale, e.g. 45 of 50 gives 90. Scale is at least 1, so a zero
        // scale cannot divide by zero; a missing level gives 0.
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 /
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1)
        // A newer broadcast replaces a reading still waiting for its estimate.
        readJob?.cancel()
        readJob = scope.launch {
            // The estimate is a call into the system, so it is made off the main thread.
            val remaining = if (charging && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                withContext(Dispatchers.IO) {
                    context.getSystemService(BatteryManager::class.java)?.computeChargeTimeRemaining() ?: -1L
                }
            } else -1L
            val info = BatteryListener(level, charging, remaining)
            // Data class equality: an unchanged reading does not notify the listeners.
            if (info != batteryInfo) {
                batteryInfo = info
                controller.notifyListeners()
            }
        }
    }

    /** One reading: the level in percent, whether it charges, and the time to full in milliseconds or -1 if unknown. */
    data class BatteryListener(val level: Int, val charging: Boolean, val chargeTimeRemaining: Long)
}
