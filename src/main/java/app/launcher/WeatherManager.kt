/*
 * Keeps the weather widget's settings and location in shared preferences and turns weather
 * condition ids into icons and text. Location flows from fetchCurrentLocation, which may ask for
 * the permission or send the user to the system location settings, through onLocationChanged and
 * fetchLocationName, which reverse-geocode on the IO dispatcher, to storeLocation. storeLocation
 * writes the coordinates, name and a timestamp, and savedLocation reads them back. A trip to the
 * settings screen is bridged to a coroutine by registering a LocationResolutionListener with
 * activityResultHub. That listener is removed either when a result arrives or by
 * ResolutionCleanupFunction on cancellation.
 */
package app.launcher

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.content.edit
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherCondition
import dralalio.launcher.util.SwitchCaseException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class WeatherManager(
   private val context: Context,
   val preferences: SharedPreferences,
   broadcastHub: BroadcastHub,
   private val permissionManager: PermissionManager,
   private val networkMonitor: RetryPolicy,
   private val weatherRepository: DeviceInfo,
   private val onboardingManager: OnboardingManager,
   private val dialogs: AsyncTasks,
   private val activityResultHub: EventBus2,
   private val timeTickSource: TimeTickSource
) : BroadcastHub.ProfileListener {
   /**
    * Registration happens in the constructor, so onReceive can run as soon as the manager exists;
    * broadcastHub itself is not kept as a property.
    */
   init {
      broadcastHub.listeners.add(this)
   }

   override fun onReceive(intent: Intent, action: String) {
      // Only a locale change is acted on, and only while EmptyReducerGroup().isEnabled holds;
      // every other action is ignored.
      if (action == Intent.ACTION_LOCALE_CHANGED && EmptyReducerGroup().isEnabled) {
         AppRefreshTask(AppRefreshTask.Target.ALL_LABELS, true)
         preferences.edit {
            remove("dralalio.launcher.key.WEATHER_LANGUAGE")
         }
      }
   }

   /**
    * Both the stored switch and weatherRepository.isPro must be true; the switch defaults to off
    * when it was never written.
    */
   val isWeatherEnabled: Boolean
      get() = preferences.getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false) && weatherRepository.isPro

   /**
    * Builds thirteen fixed sample entries rather than reading stored data, each with id 0L.
    * Temperatures are given in Celsius and converted when imperial units apply: -2 becomes 28.4
    * and shows as "28°", and 28 becomes 82.4 and shows as "82°".
    */
   val forecastItems: List<WeatherInfo>
      get() {
         // The preference is read once here rather than once per entry.
         val useMetricUnits = useMetricUnits
         return listOf(
            Pair(
               28f,
               WeatherCondition(800, "clear sky", "01d")
            ), Pair(
               12f,
               WeatherCondition(501, "moderate rain", "10d")
            ), Pair(
               12f,
               WeatherCondition(771, "squalls", "50d")
            ), Pair(
               22f,
               WeatherCondition(800, "clear sky", "01n")
            ), Pair(
               26f,
               WeatherCondition(802, "few clouds", "03d")
            ), Pair(
               -2f,
               WeatherCondition(601, "snow", "13d")
            ), Pair(
               17f,
               WeatherCondition(301, "drizzle", "09d")
            ), Pair(
               10f,
               WeatherCondition(801, "few clouds", "02n")
            ), Pair(
               32f,
               WeatherCondition(211, "thunderstorm", "11n")
            ), Pair(
               18f,
               WeatherCondition(803, "overcast clouds", "04dn")
            ), Pair(
               0f,
               WeatherCondition(611, "sleet", "13d")
            ), Pair(
               3f,
               WeatherCondition(741, "fog", "50d")
            ), Pair(
               16f,
               WeatherCondition(522, "heavy intensity shower rain", "09d")
            )
         ).map { (temperature, condition) ->
            WeatherInfo(
               0L,
               formatTemperature(if (useMetricUnits) temperature else WeatherUtils.toFahrenheit(temperature)),
               getIconResource(condition)
            )
         }
      }

   /**
    * Coordinates are narrowed to Float because they are stored with putFloat.
    */
   fun saveLocation(latitude: Double, longitude: Double, name: String?) {
      storeLocation(latitude.toFloat(), longitude.toFloat(), name)
   }

   /**
    * Writes the -1 pair that savedLocation treats as no location, along with a null name.
    */
   fun clearLocation() {
      storeLocation(-1f, -1f, null)
   }

   val savedLocation: LatLng?
      get() {
         val latitude = preferences.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", -1f)
         val longitude = preferences.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", -1f)
         // Either coordinate at -1 means no location, so a cleared or never-saved location gives
         // null.
         return if (latitude != -1f && longitude != -1f) LatLng(latitude, longitude) else null
      }

   val isLocationDynamic: Boolean
      get() = preferences.getBoolean("dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", false)

   /**
    * Only the coordinates of the Location are used; its other fields are dropped.
    */
   suspend fun onLocationChanged(location: Location) {
      fetchLocationName(location.latitude, location.longitude)
   }

   /**
    * Runs the blocking geocoder lookup on the IO dispatcher, then saves on the caller's context. A
    * failed or empty lookup still saves the coordinates, with a null name.
    */
   suspend fun fetchLocationName(
      latitude: Double,
      longitude: Double
   ) {
      val name = withContext(Dispatchers.IO) {
         lookupAddress(latitude, longitude)?.let { address ->
            LauncherUtils.getBestLocationName(address)
         }
      }
      saveLocation(latitude, longitude, name)
   }

   /**
    * Returns the first of at most one result. It returns null when no geocoder backend is present,
    * when the lookup finds nothing, or when it throws; errors are swallowed, so callers only ever
    * see null. The geocoder uses the default locale captured when the manager was built.
    */
   private fun lookupAddress(latitude: Double, longitude: Double): Address? {
      var address: Address? = null
      if (Geocoder.isPresent()) {
         try {
            address =
               geocoder.getFromLocation(latitude, longitude, 1)
                  ?.firstOrNull()
         } catch (_: Exception) {
         }
      }
      return address
   }

   // Names a location; one for the manager's life.
   val geocoder = Geocoder(this.context, Locale.getDefault())

   /**
    * When networkMonitor.isAvailable() is false, LocationPermissionDialog is shown and no lookup
    * starts. Otherwise the lookup is launched from the activity with requestUpdates true, so a
    * disabled location setting sends the user to the settings screen. A collected or finishing
    * activity starts nothing.
    */
   fun updateLocation(reference: WeakReference<BaseActivity>) {
      if (!networkMonitor.isAvailable()) {
         with(AsyncTasks) {
            dialogs.launch(block = LocationPermissionDialog.INSTANCE)
         }
      } else if (reference.get()?.isFinishing == false) {
         reference.get()?.launch {
            fetchCurrentLocation(reference, true)?.let { onLocationChanged(it) }
         }
      }
   }

   /**
    * Unlike updateLocation, this skips the availability and finishing checks and lets the caller
    * decide whether the settings screen may open. A null location leaves the stored one unchanged.
    */
   fun refreshLocation(reference: WeakReference<BaseActivity>, requestUpdates: Boolean) {
      reference.get()?.launch {
         fetchCurrentLocation(reference, requestUpdates)?.let { onLocationChanged(it) }
      }
   }

   /**
    * Zero counts as north or east. Worked example: longitude -0.1276 takes its absolute value and
    * becomes 0.1276 × 0.6 ≈ 0.0766. That rounds to 00.08 and formats as 00°08'W.
    */
   fun formatCoordinates(point: LatLng): String {
      val latitude = point.latitude
      val longitude = point.longitude
      val latDirection = if (latitude >= 0.0f) "N" else "S"
      val lonDirection = if (longitude >= 0.0f) "E" else "W"
      val decimalFormat = DecimalFormat("00.00").apply {
         val modifiedSymbols = this.decimalFormatSymbols
         // The degree sign replaces the decimal separator and the decimals are the minutes. For
         // example, 12.5 with latitude N formats as 12°30'N. Absolute values are used, and the
         // hemisphere letter carries the sign.
         modifiedSymbols.decimalSeparator = '°'
         this.decimalFormatSymbols = modifiedSymbols
      }
      // Whole degrees plus the minutes as hundredths: 12.5 becomes 12.30.
      fun degreesMinutes(degrees: Float) = floor(degrees) + (degrees - floor(degrees)) * 0.6f
      return decimalFormat.format(degreesMinutes(abs(latitude))) + "'" + latDirection + " " + decimalFormat.format(degreesMinutes(abs(longitude))) + "'" + lonDirection
   }

   /**
    * Returns a location or null in three ways. With location on, it asks for coarse permission,
    * waits up to 16 seconds for a fresh network fix, and falls back to the last known one. With
    * location off and requestUpdates true, it opens the location settings and then calls itself
    * once with requestUpdates false, so the user is sent there at most once per call. Otherwise it
    * returns null.
    */
   @SuppressLint("MissingPermission")
   public suspend fun fetchCurrentLocation(reference: WeakReference<BaseActivity>, requestUpdates: Boolean): Location? {
      // A missing LocationManager service means no location and no prompt.
      val manager = context.getSystemService(LocationManager::class.java) ?: return null
      // The device's location settings satisfy the request while the location is on.
      if (manager.isLocationEnabled) {
         // Without the location permission there is nothing to read; the user is asked for it.
         if (!permissionManager.requestPermission(permissionManager.coarseLocationPermission, null)) {
            return null
         }
         // On timeout, the cancellation signal stops the pending request and the block yields
         // null, which falls through to the last known location. A fix delivered as null falls
         // through the same way.
         withTimeoutOrNull(16000L) {
            suspendCancellableCoroutine<Location?> { continuation ->
               val signal = CancellationSignal()
               continuation.invokeOnCancellation { signal.cancel() }
               manager.getCurrentLocation(LocationManager.NETWORK_PROVIDER, signal, context.mainExecutor) { continuation.resume(it) }
            }
         }?.let {
            return it
         }
         // This may itself be null when the network provider has no cached fix.
         return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
      }
      // Location is off here; when the caller did not allow opening the settings screen, it gets
      // null.
      if (!requestUpdates) {
         return null
      }
      // Ask the user to fix the location settings, then try once more without asking again
      val resolved = suspendCancellableCoroutine<Boolean> { continuation ->
         val activity = reference.get()
         // A collected activity cannot open the settings screen, so the wait ends at once as
         // unresolved.
         if (activity == null) {
            continuation.resume(false)
         } else {
            val resultListener = LocationResolutionListener(this, continuation)
            if (!activityResultHub.listeners.contains(resultListener)) {
               activityResultHub.listeners.add(resultListener)
            }
            // If the coroutine is cancelled while the settings screen is open, the listener is
            // removed so the hub no longer holds it.
            continuation.invokeOnCancellation(ResolutionCleanupFunction(this, resultListener))
            // LocationResolutionListener matches this request code to tell this result from
            // others.
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST_CODE)
         }
      }
      // Resolved only means the settings screen returned. The retry below checks isLocationEnabled
      // again and, with requestUpdates false, returns null if the user left location off.
      if (!resolved) {
         return null
      }
      return fetchCurrentLocation(reference, false)
   }

   /**
    * The timestamp is written on every call, including clearLocation. Passing a null name to
    * putString removes the name key.
    */
   fun storeLocation(lat: Float, lon: Float, name: String?) {
      preferences.edit {
         putString("dralalio.launcher.key.WEATHER_LOCATION_NAME", name)
         putFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", lat)
         putFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", lon)
         putLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", System.currentTimeMillis())
      }
   }

   /**
    * The message is the hint, a learn-more link, a blank line and an italic credit line. The span
    * is passed with the credit's own append, so only the credit is italic.
    */
   fun showWeatherDialog() {
      with(AsyncTasks) {
         dialogs.launch { builder ->
            builder.setTitle(R.string.pref_weather)
            builder.fullyExpandOnOpen = true
            val stringBuilder = SpannableStringBuilder()
            stringBuilder.append(builder.context.getString(R.string.weather_forecast_hint))
            stringBuilder.append(' ')
            stringBuilder.appendLink(
               builder.context,
               R.string.button_learn_more,
               onClick = OpenUrlAction(builder.context, "https://help.app.example/article/105-weather-widget")
            )
            stringBuilder.append('\n')
            stringBuilder.append('\n')
            stringBuilder.append(builder.context.getString(R.string.powered_by_company, builder.context.getString(R.string.open_weather)), StyleSpan(Typeface.ITALIC), 0)
            builder.setMessage(stringBuilder, true)
            // Taken once so that the switch and the content binder start from the same enabled
            // state.
            val isWeatherEnabled = isWeatherEnabled
            builder.addEnableSwitch(
               weatherRepository,
               isWeatherEnabled,
               onEnable = WeatherEnableAction(this@WeatherManager),
               onDisable = WeatherDisableAction(this@WeatherManager)
            )
            builder.setContentView(R.layout.weather_dialog_content, WeatherDialogContentBinder(isWeatherEnabled, this@WeatherManager))
         }
      }
   }

   /**
    * A stored choice wins. Without one, metric is used unless the default locale's country is US,
    * LR or MM.
    */
   val useMetricUnits: Boolean
      get() = preferences.getBoolean("dralalio.launcher.key.USE_METRIC_UNITS", arrayOf("US", "LR", "MM").contains(Locale.getDefault().country).not())

   /**
    * Ends the settings wait on the first activity result the hub delivers, and always unregisters
    * itself. For the settings request code it resumes true and reports the result as handled. For
    * any other request code it resumes false. The result code is not checked.
    */
   class LocationResolutionListener(
      private val weatherManager: WeatherManager,
      private val continuation: CancellableContinuation<Boolean>
   ) : EventBus2.ActivityResultListener {
      override fun onActivityResult(
         activity: Activity,
         requestCode: Int,
         resultCode: Int,
         data: Intent?
      ): Boolean {
         val gpsSettingsRequested = requestCode == LOCATION_SETTINGS_REQUEST_CODE
         weatherManager.activityResultHub.listeners.remove(this)
         continuation.resume(gpsSettingsRequested)
         return gpsSettingsRequested
      }
   }

   /**
    * Runs as the continuation's cancellation handler and only unregisters the listener.
    */
   class ResolutionCleanupFunction(
      private val weatherManager: WeatherManager,
      private val resultListener: LocationResolutionListener
   ) : Function1<Throwable?, Unit> {
      override fun invoke(throwable: Throwable?) {
         weatherManager.activityResultHub.listeners.remove(resultListener)
      }
   }

   /**
    * Adapts a task's success to a continuation that receives an Exception?: success resumes with
    * null, and the result value is dropped.
    */
   class LocationSuccessListener<TResult>(
      private val continuation: Continuation<Exception?>
   ) : OnSuccessListener<TResult> {
      override fun onSuccess(result: TResult) {
         continuation.resume(null)
      }
   }

   /**
    * The failure side of the same adapter resumes with the exception, so a null resume means
    * success.
    */
   class LocationFailureListener(
      private val continuation: Continuation<Exception?>
   ) : OnFailureListener {
      override fun onFailure(e: Exception) {
         continuation.resume(e)
      }
   }

   /**
    * Holds no state beyond constant ranges and arrays, so these helpers work without a manager
    * instance.
    */
   companion object WeatherUtils {
      // Request code used when resolving the location settings
      private const val LOCATION_SETTINGS_REQUEST_CODE = 5403

      // Weather condition id groups
      val THUNDERSTORM = 200..299
      val DRIZZLE = 300..399
      val RAIN = 500..599
      val SNOW = 600..699
      val ATMOSPHERE = 700..799
      /**
       * 800 is left out so that clear sky is handled on its own before the cloud groups are
       * tested.
       */
      val CLOUDS = 801..809
      val LIGHT_RAIN = arrayOf(500, 520)
      val MODERATE_RAIN = arrayOf(501, 521, 531)
      val HEAVY_RAIN = arrayOf(502, 522)
      /**
       * SLEET overlaps SNOW, so sleet must be tested before snow in both mappers.
       */
      val SLEET = 611..622
      val WIND = arrayOf(771, 781)
      val BROKEN_CLOUDS = arrayOf(802, 803)

      /**
       * Treats chance as a fraction and rounds it to a multiple of ten. 0.24 gives 20, which is
       * hidden unless alwaysShow is set, while 0.25 rounds up to 30 and shows as "30%". A chance
       * of 1 gives "100%".
       */
      fun formatPrecipitation(chance: Float, alwaysShow: Boolean): String? {
         val percent = (chance * 10).roundToInt() * 10
         return if (percent < 25 && !alwaysShow) null else "$percent%"
      }

      /**
       * Branch order decides overlapping ids. 511 lies in RAIN but maps to snow because it is
       * tested first. 520 and 521 hit the specific rain arrays before the generic RAIN range. 771
       * is windy rather than fog because WIND comes before ATMOSPHERE. Ids 800 to 803 pick day or
       * night from the last character of the icon code. Any other last character, or an id in no
       * group, throws SwitchCaseException.
       */
      fun getIconResource(condition: WeatherCondition): Int {
         val code = condition.id
         return when {
            code in THUNDERSTORM -> R.drawable.ic_weather_thunderstorm
            code in DRIZZLE || code in LIGHT_RAIN -> R.drawable.ic_weather_rain_light
            code in MODERATE_RAIN -> R.drawable.ic_weather_rain_moderate
            code in HEAVY_RAIN -> R.drawable.ic_weather_rain_heavy
            code == 511 -> R.drawable.ic_weather_snow
            code in RAIN -> R.drawable.ic_weather_rain_moderate
            code in SLEET -> R.drawable.ic_weather_sleet
            code in SNOW -> R.drawable.ic_weather_snow
            code in WIND -> R.drawable.ic_weather_windy
            code in ATMOSPHERE -> R.drawable.ic_weather_fog
            code == 800 -> when (condition.icon.last()) {
               'd' -> R.drawable.ic_weather_clear
               'n' -> R.drawable.ic_weather_clear_night
               else -> throw SwitchCaseException("Invalid icon type " + condition.icon)
            }
            code == 801 -> when (condition.icon.last()) {
               'd' -> R.drawable.ic_weather_few_clouds
               'n' -> R.drawable.ic_weather_few_clouds_night
               else -> throw SwitchCaseException("Invalid icon type " + condition.icon)
            }
            code in BROKEN_CLOUDS -> when (condition.icon.last()) {
               'd' -> R.drawable.ic_weather_broken_clouds
               'n' -> R.drawable.ic_weather_broken_clouds_night
               else -> throw SwitchCaseException("Invalid icon type " + condition.icon)
            }
            // Only 804 to 809 reach this branch, since 801 to 803 are taken above.
            code in CLOUDS -> R.drawable.ic_weather_cloudy
            else -> throw SwitchCaseException("Unhandled weather " + condition.id + " with icon " + condition.icon)
         }
      }

      /**
       * For example, 0 becomes 32 and -2 becomes 28.4.
       */
      fun toFahrenheit(celsius: Float): Float = celsius * 9f / 5f + 32f

      /**
       * No unit letter is added. 27.5 rounds to 28 and -2.5 rounds to -2, since ties round toward
       * positive infinity.
       */
      fun formatTemperature(temperature: Float): String {
         return temperature.roundToInt().toString() + "\u00b0"
      }

      // 1 = dry, 2 = rain, 3 = snow, 4 = sleet, 5 = thunderstorm
      fun getPrecipitationType(condition: WeatherCondition): Int {
         // Follows the same ordering as getIconResource, so 511 counts as snow and sleet ids as
         // sleet. Wind ids fall into ATMOSPHERE and count as dry. Ids outside every group throw.
         val code = condition.id
         return when {
            code in THUNDERSTORM -> 5
            code in DRIZZLE -> 2
            code == 511 -> 3
            code in RAIN -> 2
            code in SLEET -> 4
            code in SNOW -> 3
            code in ATMOSPHERE || code == 800 -> 1
            code in CLOUDS -> 1
            else -> throw SwitchCaseException("Unhandled weather " + condition.id + " with icon " + condition.icon)
         }
      }

      /**
       * A precipitating condition always shows its chance, even 0%; a dry or null condition shows
       * it only from 30% up. For example, 0.1 with id 501 gives "10%", but with id 800 gives null.
       */
      fun formatPrecipitationChance(chance: Float, condition: WeatherCondition?): String? {
         return formatPrecipitation(chance, condition != null && getPrecipitationType(condition) != 1)
      }
   }
}
