/*
 * Fills a sheet builder with weather debug data. It reads the stored timestamp of the last weather
 * location update from preferences, then shows the time since then as localized hours and minutes.
 */
package app.launcher;

import android.content.res.Resources;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DebugInfoConsumer extends Lambda implements Callback {
    public final AppContainer container;

    @Override
    public Object invoke(Object sheet) {
        SimpleSheetModel.Builder dialog = (SimpleSheetModel.Builder) sheet;
        dialog.setTitle("Weather debug data");
        long now = System.currentTimeMillis();
        // A missing key yields 0, so the elapsed time is then counted from the epoch.
        long lastUpdate = container.component.preferences.getLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", 0L);
        long millis = now - lastUpdate;
        // Split the elapsed time into whole hours and the remaining minutes.
        int hours = (int) (millis / 3600000L);
        // Example: 5,400,000 ms gives 1 hour and 30 minutes.
        int minutes = (int) (millis % 3600000L / 60000L);
        Resources resources = container.component.context.getResources();
        String elapsed = resources.getQuantityString(dralalio.launcher.R.plurals.duration_hours_shortest, hours, Integer.valueOf(hours))
                + " " + resources.getQuantityString(dralalio.launcher.R.plurals.duration_minutes_shortest, minutes,
                Integer.valueOf(minutes));
        dialog.setMessage("Location was updated " + elapsed, false);

        return Unit.INSTANCE;
    }

    public DebugInfoConsumer(AppContainer container) {
        // Arity 1: invoke takes the sheet builder as its one argument.
        super(1);
        this.container = container;
    }
}
