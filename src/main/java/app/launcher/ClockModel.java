/*
 * Keeps a shared clock for the home screen. It holds a Calendar in the current time zone,
 * locale-aware time and date patterns and cached time text, and passes each refresh to registered
 * tick listeners. System time-tick, time-change and time-zone broadcasts, plus changes to the
 * 12/24-hour setting, drive tick(), which does work only between onResume() and onPause(). The
 * constructor runs updateTimeZone and loadPatterns before computeTimeText because formatting needs
 * both the calendar and the stripped time pattern.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.text.StringsKt;

public final class ClockModel implements HomeActivityLifecycleListener, TimeTickSource {
    public static final Companion Companion = new Companion(null);
    public final Context context;
    public Calendar calendar;
    /**
     * Result of DateFormat.is24HourFormat, refreshed by loadPatterns.
     */
    public boolean use24Hour;
    /**
     * Locale's best time pattern, which may include an AM/PM marker; used by formatTime(long).
     */
    public String timeOnlyPattern;
    /**
     * timeOnlyPattern with every 'a' and space removed; used by formatTime(Calendar) and so by the
     * cached time text.
     */
    public String formattedTimePattern;
    public String datePattern;
    public final ArrayList<TickListener> listeners;
    public final Handler handler;
    /**
     * True between onResume and onPause; tick() does nothing while false.
     */
    public boolean ticking;
    public CharSequence timeText;
    /**
     * Null means live time; otherwise the hour shown at minute zero.
     */
    public Integer hourOverride;
    public boolean receiverRegistered;
    /**
     * Offset from UTC in milliseconds at the moment the zone was last loaded, DST included; for a
     * +5:30 zone this is 19800000.
     */
    public int utcOffset;
    public ContentObserver settingsObserver;
    public final BroadcastReceiver timeReceiver;

    public ClockModel(Context context, EventBus2 eventBus) {
        this.listeners = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.settingsObserver = new SettingsObserver(this.handler);
        // Registered with the main-looper handler, so onReceive runs on the main thread.
        this.timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.equals(Intent.ACTION_TIMEZONE_CHANGED, intent.getAction())) {
                    // The calendar is replaced before tick() so the new text uses the new zone.
                    ClockModel.this.updateTimeZone(intent.getStringExtra(Intent.EXTRA_TIMEZONE));
                }
                ClockModel.this.tick();
            }
        };
        this.context = context;
        // The calendar must exist before computeTimeText formats it.
        updateTimeZone(null);
        loadPatterns();
        registerReceiver();
        // ticking is still false here, so this is the only text computed until the first onResume.
        this.timeText = computeTimeText();
        HomeActivityLifecycleCallbacks lifecycleCallbacks = eventBus.lifecycleCallbacks;
        // Prevents double registration and so duplicate lifecycle callbacks.
        if (!lifecycleCallbacks.listeners.contains(this)) {
            lifecycleCallbacks.listeners.add(this);
        }
        // Always true at this point, since registerReceiver ran just above.
        if (this.receiverRegistered) {
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), true, this.settingsObserver);
        }
    }

    public final class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Reloading patterns picks up a 12/24-hour switch; tick then redraws if ticking.
            ClockModel.this.loadPatterns();
            ClockModel.this.tick();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            ClockModel.this.loadPatterns();
            ClockModel.this.tick();
        }
    }

    public static final class Companion {
        public Companion(ConstructorMarker constructorMarker) {
        }
    }

    @Override
    public CharSequence getTimeText() {
        return this.timeText;
    }

    @Override
    public void addListener(TickListener listener) {
        // Duplicates are ignored, so each listener gets one onTick per refresh.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(TickListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onResume() {
        // A no-op when the receiver is already registered.
        registerReceiver();
        if (!this.ticking) {
            this.ticking = true;
            // Refreshes immediately instead of waiting up to a minute for the next time-tick
            // broadcast.
            tick();
        }
    }

    @Override
    public void onPause() {
        // The flag guards against unregistering twice, which Context.unregisterReceiver rejects.
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.timeReceiver);
            this.receiverRegistered = false;
        }
        if (this.ticking) {
            this.ticking = false;
        }
    }

    public final void tick() {
        if (this.ticking) {
            // One timestamp serves both the calendar and every listener, so all see the same
            // instant.
            long now = System.currentTimeMillis();
            this.calendar.setTimeInMillis(now);
            this.timeText = computeTimeText();
            for (TickListener listener : this.listeners) {
                listener.onTick(now);
            }
        }
    }

    @Override
    public CharSequence formatCurrentDate() {
        // Uses whatever instant tick or updateTimeZone last stored in the calendar.
        return DateFormat.format(this.datePattern, this.calendar);
    }

    @Override
    public CharSequence formatDate(Calendar calendar) {
        return DateFormat.format(this.datePattern, calendar);
    }

    @Override
    public CharSequence formatDate(long timestamp) {
        return DateFormat.format(this.datePattern, timestamp);
    }

    @Override
    public CharSequence formatTime(long timestamp) {
        return DateFormat.format(this.timeOnlyPattern, timestamp);
    }

    @Override
    public CharSequence formatTime(Calendar calendar) {
        // Unlike formatTime(long), this uses the stripped pattern with no AM/PM marker.
        return DateFormat.format(this.formattedTimePattern, calendar);
    }

    // Toggles a fixed displayed hour that matches the running Android release.
    @Override
    public void cycleHourOverride() {
        Integer hour;
        // A second call clears the override and returns to live time.
        if (this.hourOverride != null) {
            hour = null;
        } else if (AndroidVersion.android12) {
            // The newest release flag that is set wins; with android9 true and android10 false the
            // hour is 9.
            hour = 12;
        } else if (AndroidVersion.android11) {
            hour = 11;
        } else if (AndroidVersion.android10) {
            hour = 10;
        } else if (AndroidVersion.android9) {
            hour = 9;
        } else if (AndroidVersion.android8 || AndroidVersion.android8Mr1) {
            hour = 8;
        } else if (AndroidVersion.android7 || AndroidVersion.android7Mr1) {
            hour = 7;
        } else if (AndroidVersion.android6) {
            hour = 6;
        } else {
            hour = 5;
        }
        this.hourOverride = hour;
        // The new text appears only if ticking; otherwise it waits for the next onResume.
        tick();
    }

    public void loadPatterns() {
        Locale locale = Locale.getDefault();
        boolean is24HourFormat = DateFormat.is24HourFormat(this.context);
        this.use24Hour = is24HourFormat;
        // The skeleton chooses hour style only; the locale decides order, separators and any AM/PM
        // marker.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, is24HourFormat ? "HH:mm" : "h:mm");
        this.timeOnlyPattern = bestDateTimePattern;
        // Same pattern without the AM/PM marker and spaces.
        this.formattedTimePattern = StringsKt.replace(StringsKt.replace(bestDateTimePattern, "a", "", false), " ", "", false);
        // Skeleton for abbreviated weekday, abbreviated month and day of month, ordered for the
        // locale.
        this.datePattern = DateFormat.getBestDateTimePattern(locale, "EEE, MMMd");
    }

    public final void registerReceiver() {
        if (!this.receiverRegistered) {
            // Set before registering so a nested call cannot register twice.
            this.receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            this.context.registerReceiver(this.timeReceiver, filter, null, this.handler);
            // The zone may have changed while the receiver was off.
            updateTimeZone(null);
        }
    }

    public final void updateTimeZone(String timeZoneId) {
        TimeZone tz;
        if (timeZoneId != null) {
            tz = TimeZone.getTimeZone(timeZoneId);
        } else {
            tz = TimeZone.getDefault();
        }
        this.calendar = Calendar.getInstance(tz);
        // Measured at the current instant, so a DST change takes effect only on the next call.
        this.utcOffset = tz.getOffset(System.currentTimeMillis());
    }

    public final CharSequence computeTimeText() {
        Calendar fixedCalendar;
        Integer override = this.hourOverride;
        if (override == null) {
            fixedCalendar = null;
        } else {
            int hour = override.intValue();
            // Uses the default zone rather than this.calendar's zone.
            Calendar overrideCalendar = Calendar.getInstance();
            // An override of 9 shows 9:00 in the current day and default zone.
            overrideCalendar.set(Calendar.HOUR_OF_DAY, hour);
            overrideCalendar.set(Calendar.MINUTE, 0);
            fixedCalendar = overrideCalendar;
        }
        // The override replaces only the displayed time; this.calendar keeps the real time.
        return formatTime(fixedCalendar == null ? this.calendar : fixedCalendar);
    }

    @Override
    public int getUtcOffset() {
        return this.utcOffset;
    }
}
