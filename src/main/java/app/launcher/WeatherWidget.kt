package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherCondition
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext

/**
 * The header's current weather at the saved location, from the weather service: fetched again on
 * a clock tick once the update interval has passed, and when the location or the units change.
 */
class WeatherWidget(
    @JvmField val context: Context,
    private val apiKey: String?,
    private val units: String,
    private val locale: Locale,
    private val updateInterval: Long,
    private val language: String?,
    private val provider: String,
    cacheDir: File?,
    private val executor: CoroutineScope,
    @JvmField var listener: WeatherInfoListener?,
    timeout: Long
) : TimeTickSource.TickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /** Told on the main thread when the weather shown has changed. */
    interface WeatherInfoListener {
        fun onInfoChanged()
    }

    @JvmField val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Resolved from Koin at construction, so the time tick source must already be registered.
     */
    @JvmField val source: TimeTickSource = GlobalContext.get().get()
    @JvmField var weatherInfo: WeatherInfo? = null
    @JvmField var fetchJob: Job? = null
    /**
     * The cache holds up to 1 MiB (1 shl 20 bytes) when a directory is given. callTimeout bounds
     * the whole call, body included.
     */
    private val client = OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS)
        .apply { if (cacheDir != null) cache(Cache(cacheDir, 1L shl 20)) }
        .build()
    /**
     * Volatile because fetch sets it on an IO thread while stopUpdates reads it on the caller's
     * thread.
     */
    @Volatile private var call: Call? = null
    /**
     * Set when a fetch starts, not when it ends, so a failed fetch also waits a full interval.
     */
    private var fetchedAt = 0L

    init {
        source.addListener(this)
        // Preferences hold this listener weakly, so it works only while the widget is otherwise
        // referenced.
        preferences.registerOnSharedPreferenceChangeListener(this)
        // The first fetch starts at construction, so executor must already be usable.
        update()
    }

    override fun onTick(time: Long) {
        // time must be on the System.currentTimeMillis clock used for fetchedAt, e.g. with a
        // 30-minute interval the first tick 30 minutes after a fetch started fetches again.
        if (time - fetchedAt >= updateInterval) update()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Every saved or cleared location also writes its timestamp.
        if (key == "dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP" || key == "dralalio.launcher.key.USE_METRIC_UNITS") {
            update()
        }
    }

    /** Fetches again in place of a fetch under way; a failed fetch keeps the weather shown. */
    fun update() {
        // Both are needed: the job stops the coroutine, and only the call cancel interrupts a
        // blocking execute.
        fetchJob?.cancel()
        stopUpdates()
        fetchedAt = System.currentTimeMillis()
        // Launched on Main so weatherInfo is written and the listener told on the main thread.
        fetchJob = executor.launch(Dispatchers.Main) {
            val info = try {
                withContext(Dispatchers.IO) { fetch() }
            } catch (e: Exception) {
                // Any failure, cancellation included, leaves weatherInfo and the listener
                // untouched.
                return@launch
            }
            // Equal info is not reported again; a null result clears the weather shown once.
            if (info != weatherInfo) {
                weatherInfo = info
                listener?.onInfoChanged()
            }
        }
    }

    /** Cancels the request under way, which cancelling its job alone would not interrupt. */
    fun stopUpdates() {
        call?.cancel()
    }

    // GET {provider}/weather?lat=&lon=&units=&lang= answers a WeatherResponse whose first forecast is the current
    // weather, in the asked units. Without a saved location there is no weather to show.
    private fun fetch(): WeatherInfo? {
        val lat = preferences.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", -1f)
        val lon = preferences.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", -1f)
        // -1 in either coordinate counts as no saved location.
        if (lat == -1f || lon == -1f) return null
        // The saved unit setting wins; units only supplies its default.
        val metric = preferences.getBoolean("dralalio.launcher.key.USE_METRIC_UNITS", units == "metric")
        val url = provider.toHttpUrl().newBuilder().addPathSegment("weather")
            .addQueryParameter("lat", lat.toString())
            .addQueryParameter("lon", lon.toString())
            .addQueryParameter("units", if (metric) "metric" else "imperial")
            .addQueryParameter("lang", language ?: locale.language)
            .build()
        val request = Request.Builder().url(url).apply { apiKey?.let { header("X-API-TOKEN", it) } }.build()
        // The call is stored before execute blocks, so stopUpdates can cancel it; use closes the
        // response on every path.
        client.newCall(request).also { call = it }.execute().use { response ->
            if (!response.isSuccessful) throw IOException("Weather service answered " + response.code)
            // An empty forecast list means no weather rather than a failure.
            val forecast = WeatherResponse.parseFrom(response.body!!.bytes()).forecastsList.firstOrNull() ?: return null
            val condition = WeatherCondition(forecast.conditionId, forecast.description, forecast.icon)
            val label = context.getString(R.string.concatenation_dot, WeatherManager.formatTemperature(forecast.temperature), forecast.description)
            return WeatherInfo(forecast.conditionId.toLong(), label, WeatherManager.getIconResource(condition))
        }
    }
}
