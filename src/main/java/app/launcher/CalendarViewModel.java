package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.BatteryManager;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Holds the upcoming calendar events shown on the home screen; refresh reloads them from the
 * calendar provider, as does any change there, and listeners are told after each reload. Also
 * holds what the at-a-glance header asks about: permissions, battery and the usage stats cache.
 */
public class CalendarViewModel {
    /** Told, on the loading thread, that the events were reloaded. */
    public interface Listener {
        void onEventsChanged();
    }

    // How far ahead of now events are loaded.
    public static final long LOOKAHEAD_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final String[] COLUMNS = {
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.ACCESS_LEVEL,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.DISPLAY_COLOR};

    public final Context context;
    public final SharedPreferences preferences;
    public final PermissionRequest.Registry permissions;
    // isCharging needs API 23.
    public final BatteryManager batteryStatus;
    public final UsageStatsInfo.Cache cacheStore;
    // Blocking work on the IO dispatcher; a failed job does not cancel the others.
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null).plus(AuthHolder.ioDispatcher));
    // Replaced as a whole on each refresh, never changed in place.
    public volatile List<CalendarEvent> events = new ArrayList<>();
    /**
     * Copy-on-write, so load can walk the listeners on the IO thread while others are added or
     * removed.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public CalendarViewModel(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.permissions = new PermissionRequest.Registry(context);
        this.batteryStatus = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        this.cacheStore = new UsageStatsInfo.Cache(context);
        try {
            // Observes the whole calendar tree (descendants true), so any change below it triggers
            // a reload.
            context.getContentResolver().registerContentObserver(CalendarContract.CONTENT_URI, true,
                    new ContentObserver(null) {
                        @Override
                        public void onChange(boolean selfChange) {
                            refresh();
                        }
                    });
        } catch (SecurityException e) {
            // No calendar provider on this device: there is nothing to observe.
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Reloads the events on the IO dispatcher; without the calendar permission the list is emptied. */
    public void refresh() {
        // Each call queues its own load, so several refreshes in a row each reload and each notify
        // the listeners.
        AuthHolder.ioDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, this::load);
    }

    private void load() {
        // Starts empty, so a missing permission or a null cursor publishes an empty list and still
        // notifies.
        List<CalendarEvent> loaded = new ArrayList<>();
        if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            long now = System.currentTimeMillis();
            // Instances expands recurring events into occurrences overlapping now to now plus one
            // day, so an event begun earlier and still running is included.
            try (Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), COLUMNS, now,
                    now + LOOKAHEAD_MILLIS)) {
                if (cursor != null) {
                    new CalendarEventReader(TimeZone.getDefault(), loaded, this).invoke(cursor);
                }
            }
        }
        // The complete list is published in one volatile write before listeners hear of it, so
        // readers see the old or the whole new list.
        events = loaded;
        for (Listener listener : listeners) {
            // Listeners run on this loading thread, not the main thread.
            listener.onEventsChanged();
        }
    }
}
