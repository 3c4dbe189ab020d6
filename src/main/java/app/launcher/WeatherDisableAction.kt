package app.launcher

import androidx.core.content.edit

/** Turns the weather off from the weather sheet. */
class WeatherDisableAction(private val manager: WeatherManager) : (SimpleSheetController) -> Unit {
    override fun invoke(controller: SimpleSheetController) {
        // Only the flag changes; this action leaves the saved location in place.
        manager.preferences.edit { putBoolean("dralalio.launcher.key.WEATHER_ENABLED", false) }
    }
}
