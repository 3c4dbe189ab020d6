package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Holds the upcoming calendar events shown on the home screen; refresh reloads them from the
 * calendar provider.
 */
public class CalendarViewModel {
    // How far ahead of now events are loaded.
    public static final long LOOKAHEAD_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final String[] COLUMNS = {
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.ACCESS_LEVEL,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.DISPLAY_COLOR};

    public final Context context;
    // Replaced as a whole on each refresh, never changed in place.
    public volatile List<CalendarEvent> events = new ArrayList<>();

    public CalendarViewModel(Context context) {
        this.context = context;
    }

    /** Reloads the events on the IO dispatcher; without the calendar permission the list is emptied. */
    public void refresh() {
        AuthHolder.ioDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, this::load);
    }

    private void load() {
        List<CalendarEvent> loaded = new ArrayList<>();
        if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            long now = System.currentTimeMillis();
            try (Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), COLUMNS, now,
                    now + LOOKAHEAD_MILLIS)) {
                if (cursor != null) {
                    new CalendarEventReader(TimeZone.getDefault(), loaded, this).invoke(cursor);
                }
            }
        }
        events = loaded;
    }
}
