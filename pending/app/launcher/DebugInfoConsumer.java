package app.launcher;

import android.content.Context;
import android.content.res.Resources;

public final class DebugInfoConsumer extends LambdaBase implements Consumer {
    public final AppContainer container;

    @Override
    public Object accept(Object sheet) {
        SimpleSheetModel.ShortcutDialog dialog;
        Context context;
        String string;
        long Delta = 0L;
        long now;
        long millis;
        long lastUpdate;

        dialog = (SimpleSheetModel.ShortcutDialog) sheet;
        dialog.setMessage("Weather debug data");
        now = System.currentTimeMillis();
        lastUpdate = container.component.preferenceStore.sharedPreferences.getLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", Delta);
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
        dialog.setPositiveButtonText(string, false);

        return lo9hTPgzHBwpPQNZH91KbwLRq.mndIHPot2uiBTl;
    }

    public DebugInfoConsumer(AppContainer container) {
        super(1);
        this.container = container;
    }
}
