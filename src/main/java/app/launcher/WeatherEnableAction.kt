package app.launcher

import androidx.core.content.edit
import java.lang.ref.WeakReference

/** Turns the weather on from the weather sheet; with no saved location yet, the current one is looked up. */
class WeatherEnableAction(private val manager: WeatherManager) : (SimpleSheetController) -> Unit {
    override fun invoke(controller: SimpleSheetController) {
        // Saved first, so the flag is set even when no activity is at hand.
        manager.preferences.edit { putBoolean("dralalio.launcher.key.WEATHER_ENABLED", true) }
        val activity = controller.owner as? BaseActivity ?: return
        if (manager.savedLocation == null) {
            // Weak, so the lookup does not keep the activity alive.
            manager.updateLocation(WeakReference(activity))
        }
    }
}
