package app.launcher;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;

/** What each weather widget is built from: how it asks the weather service, and where it reports. */
public final class WeatherConfig {
    /**
     * Any context stored here lives as long as the config does.
     */
    public final Context context;
    // Sent in the X-API-TOKEN header; null sends none.
    public final String apiKey;
    // "metric" or "imperial": what the unit setting means until the user sets it.
    public final String units;
    public final Locale locale;
    // Milliseconds between fetches.
    public final long updateInterval;
    // The language of the condition text; null takes the locale's.
    public final String language;
    // Base URL of the weather service.
    public final String provider;
    // HTTP cache directory; null caches nothing.
    public final File cacheDir;
    // Where fetches are launched; results are published on the main thread.
    public final CoroutineScope executor;
    /**
     * Told on the main thread when the weather shown changes.
     */
    public final WeatherWidget.WeatherInfoListener listener;
    // Milliseconds a whole request may take.
    public final long timeout;

    /**
     * Values are stored as given; WeatherWidget treats any units value other than "metric" as
     * imperial.
     */
    public WeatherConfig(Context context, String apiKey, String units, Locale locale, long updateInterval,
            String language, String provider, File cacheDir, CoroutineScope executor,
            WeatherWidget.WeatherInfoListener listener, long timeout) {
        this.context = context;
        this.apiKey = apiKey;
        this.units = units;
        this.locale = locale;
        this.updateInterval = updateInterval;
        this.language = language;
        this.provider = provider;
        this.cacheDir = cacheDir;
        this.executor = executor;
        this.listener = listener;
        this.timeout = timeout;
    }
}
