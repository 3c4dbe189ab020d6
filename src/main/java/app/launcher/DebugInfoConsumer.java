package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DebugInfoConsumer extends Lambda implements Callback {
    public final AppContainer container;

    @Override
    public Object invoke(Object sheet) {
        SimpleSheetModel.Builder dialog;
        Context context;
        String string;
        long Delta = 0L;
        long now;
        long millis;
        long lastUpdate;

        dialog = (SimpleSheetModel.Builder) sheet;
        dialog.setTitle("Weather debug data");
        now = System.currentTimeMillis();
        lastUpdate = container.component.preferences.getLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", Delta);
        millis = now - lastUpdate;
        context = container.component.context;
        // Split the elapsed time into whole hours and the remaining minutes.
        int hours = (int) (millis / 3600000L);
        int minutes = (int) (millis % 3600000L / 60000L);
        Resources resources = context.getResources();
        string = resources.getQuantityString(dralalio.launcher.R.plurals.duration_hours_shortest, hours, Integer.valueOf(hours))
                + " " + resources.getQuantityString(dralalio.launcher.R.plurals.duration_minutes_shortest, minutes,
                Integer.valueOf(minutes));
        string = "Location was updated " + string + "";
        dialog.setMessage(string, false);

        return Unit.INSTANCE;
    }

    public DebugInfoConsumer(AppContainer container) {
        super(1);
        this.container = container;
    }
}
