/*
 * Tracks the next pending calendar event for the at-a-glance controller and keeps it current. The
 * constructor subscribes to preference changes, screen state, the calendar observer and the
 * calendar-permission grant, then runs onScreenStateChanged(true), which registers for time
 * broadcasts and asks the view model to refresh. A time or zone change, a calendar setting change,
 * turning the screen on and a granted permission each reload the events. A minute tick and
 * onEventsChanged run update on the main thread. update stores the new pick in calendarEventInfo
 * and calls controller.notifyListeners only when it differs from the stored one.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

/**
 * The header's next calendar event, picked from the calendar view model; kept current while the
 * screen is on.
 */
public final class CalendarWidget extends BroadcastReceiver implements SharedPreferences.OnSharedPreferenceChangeListener,
        ScreenStateMonitor.Listener, CalendarViewModel.Listener, PermissionRequest.Listener {
    public final AtAGlanceController controller;
    public final LauncherContext host;
    /**
     * The last published pick, or null when no event is pending; update compares against it with
     * Objects.equals.
     */
    public CalendarEventInfo calendarEventInfo;
    /**
     * Keeps registration and unregistration paired, because unregisterReceiver throws for a
     * receiver that is not registered.
     */
    public boolean receiverRegistered;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CalendarWidget(AtAGlanceController controller, LauncherContext host) {
        this.controller = controller;
        this.host = host;
        host.preferences.registerOnSharedPreferenceChangeListener(this);
        host.changeNotifier.listeners.add(this);
        host.getCalendarObserver().addListener(this);
        host.permissionRequests.addListener(PermissionRequest.GRANT_CALENDAR_PERMISSION, this);
        // Starts as though the screen had just turned on, so the receiver is live and a first load
        // is requested.
        onScreenStateChanged(true);
    }

    @Override
    public void onScreenStateChanged(boolean screenOn) {
        if (screenOn && !receiverRegistered) {
            // The minute tick moves on once an event ends; a time or zone change shifts them all.
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            host.context.registerReceiver(this, filter);
            receiverRegistered = true;
            // Events may have changed while the screen was off, so they are reloaded whenever the
            // receiver comes back.
            host.calendarViewModel.refresh();
        } else if (!screenOn && receiverRegistered) {
            // With the screen off no ticks arrive; calendarEventInfo keeps its last value.
            host.context.unregisterReceiver(this);
            receiverRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tick only re-picks from the events already loaded, while a time or zone change reloads
        // them.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            update();
        } else {
            host.calendarViewModel.refresh();
        }
    }

    @Override
    public void onEventsChanged() {
        // Posting to the main looper keeps calendarEventInfo and the controller notification on
        // the main thread.
        handler.post(this::update);
    }

    @Override
    public void onPermissionGranted(PermissionRequest request) {
        host.calendarViewModel.refresh();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Calendar settings, such as the calendar filter, change which events load.
        if (key != null && key.startsWith("dralalio.launcher.key.CALENDAR_")) {
            host.calendarViewModel.refresh();
        }
    }

    /** Picks the earliest event that has not ended; the controller is told only when that changes. */
    public void update() {
        long now = System.currentTimeMillis();
        CalendarEvent next = null;
        for (CalendarEvent event : host.calendarViewModel.events) {
            // Example: A runs 10:00–11:00 and B runs 9:00–9:30; at 9:45 B has ended, so A is
            // picked. When two events begin at the same time, the one listed first is kept because
            // the comparison is strict.
            if (event.end > now && (next == null || event.begin < next.begin)) {
                next = event;
            }
        }
        // The second argument is true once the event has begun: at 10:15, A is picked with it set
        // to true.
        CalendarEventInfo info = next == null ? null : new CalendarEventInfo(next, next.begin <= now);
        if (!Objects.equals(info, calendarEventInfo)) {
            calendarEventInfo = info;
            controller.notifyListeners();
        }
    }
}
