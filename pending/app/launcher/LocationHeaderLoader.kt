/*
 * Fetches the current location, turns it into a place name or coordinate text, and shows it in a
 * sheet header once the loading animation fades out. It all runs in one suspend call: fetch, store
 * through WeatherManager, animate, optional haptic, pause, then reset and dismiss the sheet. The
 * host's model must be a SimpleSheetModel, or the cast throws.
 */
package app.launcher

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView
import dralalio.launcher.R
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class LocationHeaderLoader(private val weatherManager: WeatherManager, private val contextRef: WeakReference<BaseActivity>, private val dynamicLocation: Boolean) {
    suspend operator fun invoke(host: SheetHost, view: View) {
        val animationView = view.findViewById<LottieAnimationView>(R.id.animation_view)
        val headerView = view.findViewById<TextView>(R.id.header_text_view)
        val location = weatherManager.fetchCurrentLocation(contextRef, true)
        // The place name on success; the error text only when no location was fetched.
        val headerText = when (location) {
            null -> host.context.getText(R.string.error_unknown)
            else -> {
                // The dynamic-location flag is written only when a location was fetched.
                PrefsHelper.putBoolean(weatherManager.preferences, "dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", dynamicLocation)

                // Reverse geocoding runs on AuthHolder.dispatcher, not on the caller's context.
                val address = withContext(AuthHolder.dispatcher) { weatherManager.reverseGeocode(location.latitude, location.longitude) }
                if (address != null) {
                    weatherManager.saveLocation(address.latitude, address.longitude, address.bestLocationName)
                } else {
                    // With no address, the raw fix goes to onLocationChanged instead of
                    // saveLocation.
                    weatherManager.onLocationChanged(location)
                }

                // Without a place name, the raw coordinates are shown instead
                address?.bestLocationName ?: WeatherManager.cannotLocate(location.latitude.toFloat(), location.longitude.toFloat())
            }
        }

        delay(600L)
        Animations.fadeOut(animationView, 250L).awaitEnd()
        // The view is hidden only after the fade has finished.
        animationView.visibility = View.GONE
        animationView.MknOhpyuzSGGpTsZSipTc()

        headerView.text = headerText
        // The haptic type depends on whether a location was fetched, not on whether geocoding
        // succeeded.
        if (host.args.settings.isHapticsEnabled && Flags.HAPTIC_FEEDBACK) headerView.performHapticFeedback(if (location != null) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.REJECT)
        Animations.fadeIn(headerView, 300L).awaitEnd()
        // The header stays visible for two seconds before the sheet is reset and dismissed.
        delay(2000L)
        (host.model as SimpleSheetModel).reset()
        host.dismiss()
    }
}
