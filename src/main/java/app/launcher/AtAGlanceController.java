/*
 * Combines weather, battery and calendar widget data into one immutable snapshot and tells
 * registered listeners whenever that snapshot is rebuilt. The constructor reads the initial
 * settings and registers for prompt changes on DeviceInfo. It then builds the widgets through
 * updateWidgets and only after that starts listening for preference changes. updateWidgets runs
 * again on every prompt change and on each of the four enable keys, creating or detaching widgets
 * and rebuilding the snapshot once if anything changed. The weather widget reports new data
 * through onInfoChanged, which also rebuilds the snapshot. requestUsageStats chooses between a
 * UsageStatsLoader and a coroutine launch on the host's calendar view model.
 */
package app.launcher;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class AtAGlanceController implements DeviceInfo.PromptListener, SharedPreferences.OnSharedPreferenceChangeListener, WeatherWidget.WeatherInfoListener {
    public final CalendarViewModel usageStatsContext;
    public final DeviceInfo deviceInfo;
    public final SharedPreferences preferences;
    public final WeatherConfig weatherConfig;
    public WeatherWidget weatherWidget;
    public BatteryWidget batteryWidget;
    public CalendarWidget calendarWidget;
    /**
     * Listeners are called in the order they were added, and nothing in this class adds to or
     * removes from the list.
     */
    public final List<AtAGlanceListener> listeners;
    /**
     * The snapshot is replaced as a whole and never mutated, so a listener reading it always sees
     * one consistent set of values.
     */
    public AtAGlanceInfo atAGlanceInfo;
    /**
     * This is a cached copy of the preference, kept current by onSharedPreferenceChanged without
     * touching any widget.
     */
    public boolean calendarOpenDirectly;
    public final LauncherContext host;

    public AtAGlanceController(LauncherContext host, SharedPreferences sharedPreferences, DeviceInfo deviceInfo, CalendarViewModel usageStatsContext, WeatherConfig weatherConfig) {
        this.host = host;
        this.preferences = sharedPreferences;
        this.deviceInfo = deviceInfo;
        this.usageStatsContext = usageStatsContext;
        this.weatherConfig = weatherConfig;
        // The snapshot starts with all parts null and stays that way if the first updateWidgets
        // enables nothing, because then notifyListeners is not called.
        this.atAGlanceInfo = new AtAGlanceInfo(null, null, null, null);
        this.calendarOpenDirectly = sharedPreferences.getBoolean("dralalio.launcher.key.CALENDAR_OPEN_DIRECTLY", false);
        this.listeners = new ArrayList<>();
        // Prompt changes lead to onPromptChanged, which re-runs updateWidgets because every widget
        // depends on isPro.
        DeviceInfo.addPromptListener(this.deviceInfo, this, false, 2);
        updateWidgets();
        // Registration comes after the first build, so the initial widget state comes from the
        // values read directly rather than from a change callback.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Each slot takes the current data of its widget, or null if that widget does not exist; the
     * usage-stats slot is always null here. Listeners receive no argument and must read
     * atAGlanceInfo. There is no equality check, so they are notified even when the new snapshot
     * equals the old one.
     */
    public final void notifyListeners() {
        AtAGlanceInfo info = new AtAGlanceInfo(
                this.weatherWidget == null ? null : this.weatherWidget.weatherInfo,
                this.batteryWidget == null ? null : this.batteryWidget.batteryInfo,
                this.calendarWidget == null ? null : this.calendarWidget.calendarEventInfo,
                null
        );
        this.atAGlanceInfo = info;
        for (AtAGlanceListener listener : this.listeners) {
            listener.onAtAGlanceChanged();
        }
    }

    @Override
    public void onPromptChanged(PromptVisitor visitor) {
        updateWidgets();
    }

    // Creates or tears down each widget when its setting or the prompt state no longer matches
    public final void updateWidgets() {
        // This flag makes one call notify listeners at most once, however many widgets change.
        boolean update = false;
        boolean promptEnabled = deviceInfo.isPro();
        // A widget is wanted only when its own preference is true and isPro() is true; for
        // example, WEATHER_ENABLED true with isPro() false gives false, and any existing weather
        // widget is torn down.
        boolean weatherEnabled = preferences.getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false) && promptEnabled;
        boolean batteryEnabled = preferences.getBoolean("dralalio.launcher.key.SHOW_BATTERY", false) && promptEnabled;
        boolean calendarEnabled = preferences.getBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false) && promptEnabled;
        // Usage stats have no widget here; when both the setting and the permission hold, only the
        // cache is refreshed, on every call.
        boolean fetchUsageStats = usageStatsContext.preferences.getBoolean("dralalio.launcher.key.USAGE_STATS_WIDGET_ENABLED", false) && usageStatsContext.permissions.isUsageStatsGranted();

        if (fetchUsageStats) {
            usageStatsContext.cacheStore.refresh();
        }

        // Desired state is compared with existing state: enabled with no widget creates one,
        // disabled with a widget detaches it, and matching states do nothing, so repeated calls
        // make no changes.
        if (weatherEnabled != (weatherWidget != null)) {
            WeatherWidget weatherWidget;
            if (weatherEnabled) {
                weatherWidget = new WeatherWidget(
                        this.weatherConfig.context,
                        this.weatherConfig.apiKey,
                        this.weatherConfig.units,
                        this.weatherConfig.locale,
                        this.weatherConfig.updateInterval,
                        this.weatherConfig.language,
                        this.weatherConfig.provider,
                        this.weatherConfig.cacheDir,
                        this.weatherConfig.executor,
                        this.weatherConfig.listener,
                        this.weatherConfig.timeout);
                // Setting the listener routes this widget's data updates to onInfoChanged.
                weatherWidget.listener = this;
            } else {
                if (this.weatherWidget != null) {
                    // The old widget is shut down before it is dropped: its in-flight fetch is
                    // cancelled, periodic updates are stopped, and it is detached from its source
                    // and preferences so it gets no further callbacks.
                    Job fetchJob = this.weatherWidget.fetchJob;
                    if (fetchJob != null) {
                        fetchJob.cancel(null);
                    }
                    this.weatherWidget.stopUpdates();
                    this.weatherWidget.source.removeListener(this.weatherWidget);
                    this.weatherWidget.preferences.unregisterOnSharedPreferenceChangeListener(this.weatherWidget);
                }
                weatherWidget = null;
            }
            this.weatherWidget = weatherWidget;
            update = true;
        }

        if (batteryEnabled != (batteryWidget != null)) {
            BatteryWidget batteryWidget;
            if (batteryEnabled) {
                batteryWidget = new BatteryWidget(this);
            } else {
                if (this.batteryWidget != null) {
                    // Cancelling the scope stops the widget's coroutines before it is removed from
                    // the monitor.
                    CoroutineScopeKt.cancel(this.batteryWidget.scope, null);
                    this.batteryWidget.monitor.listeners.remove(this.batteryWidget);
                    // The receiver is unregistered only while flagged as registered, because
                    // Android throws IllegalArgumentException when unregistering a receiver that
                    // is not registered; the flag is then cleared.
                    if (this.batteryWidget.receiverRegistered) {
                        this.batteryWidget.context.unregisterReceiver(this.batteryWidget);
                        this.batteryWidget.receiverRegistered = false;
                    }
                }
                batteryWidget = null;
            }
            this.batteryWidget = batteryWidget;
            update = true;
        }

        if (calendarEnabled != (calendarWidget != null)) {
            // Starting from null means the disable branch ends with the field cleared after the
            // old widget is detached.
            CalendarWidget calendarWidget = null;
            if (calendarEnabled) {
                calendarWidget = new CalendarWidget(this, host);
            } else if (this.calendarWidget != null) {
                // The calendar widget is detached from every source it listens to: preferences,
                // the change notifier, the calendar observer and calendar permission results.
                this.calendarWidget.host.preferences.unregisterOnSharedPreferenceChangeListener(this.calendarWidget);
                this.calendarWidget.host.changeNotifier.listeners.remove(this.calendarWidget);
                this.calendarWidget.host.getCalendarObserver().removeListener(this.calendarWidget);
                this.calendarWidget.host.permissionRequests.removeListener(PermissionRequest.GRANT_CALENDAR_PERMISSION,
                        this.calendarWidget);
                if (this.calendarWidget.receiverRegistered) {
                    this.calendarWidget.host.context.unregisterReceiver(this.calendarWidget);
                    this.calendarWidget.receiverRegistered = false;
                }
            }
            this.calendarWidget = calendarWidget;
            update = true;
        }
        if (update) {
            notifyListeners();
        }
    }

    @Override
    public void onInfoChanged() {
        // Any change in widget data rebuilds the whole snapshot from all present widgets.
        notifyListeners();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key names no setting to match, so it is ignored.
        if (key == null) {
            return;
        }
        // Any of the four enable keys re-checks all widgets. CALENDAR_OPEN_DIRECTLY only refreshes
        // the cached flag, and any other key is ignored.
        switch (key) {
            case "dralalio.launcher.key.WEATHER_ENABLED":
            case "dralalio.launcher.key.SHOW_BATTERY":
            case "dralalio.launcher.key.CALENDAR_EVENTS_ENABLED":
            case "dralalio.launcher.key.USAGE_STATS_WIDGET_ENABLED":
                updateWidgets();
                break;

            case "dralalio.launcher.key.CALENDAR_OPEN_DIRECTLY":
                calendarOpenDirectly = sharedPreferences.getBoolean("dralalio.launcher.key.CALENDAR_OPEN_DIRECTLY", false);
                break;
        }
    }

    /**
     * This works on the host's calendarViewModel, not on the usageStatsContext field. For example,
     * permission not granted and charging gives the loader, even with no weather widget.
     * Permission granted always gives the coroutine launch, and so does no permission, not
     * charging and no weather widget.
     */
    public final void requestUsageStats() {
        CalendarViewModel calendarViewModel = this.host.calendarViewModel;
        WeatherWidget weatherWidget = this.weatherWidget;
        boolean hasPermission = calendarViewModel.permissions.isGranted(2L);
        boolean charging = calendarViewModel.batteryStatus.isCharging();
        if (!hasPermission && (charging || weatherWidget != null)) {
            // The weatherWidget passed here is null when the loader is chosen only because the
            // device is charging.
            new UsageStatsLoader(
                    calendarViewModel.context,
                    calendarViewModel,
                    weatherWidget,
                    calendarViewModel.cacheStore,
                    charging,
                    new UsageStatsCallback(calendarViewModel)
            );
        } else {
            BuildersKt.launch(calendarViewModel.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UsageStatsRequest(calendarViewModel));
        }
    }

    /**
     * Callbacks carry no data; implementers read atAGlanceInfo from the controller.
     */
    public interface AtAGlanceListener {
        void onAtAGlanceChanged();
    }

    /**
     * Value holder whose equality and hash cover all four fields, each of which may be null.
     */
    public static final class AtAGlanceInfo {
        public final WeatherInfo weather;
        public final BatteryWidget.BatteryListener battery;
        public final CalendarEventInfo calendarEvent;
        public final UsageStatsInfo usageStats;

        public AtAGlanceInfo(WeatherInfo weather, BatteryWidget.BatteryListener battery, CalendarEventInfo calendarEvent, UsageStatsInfo usageStats) {
            this.weather = weather;
            this.battery = battery;
            this.calendarEvent = calendarEvent;
            this.usageStats = usageStats;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AtAGlanceInfo)) {
                return false;
            }
            AtAGlanceInfo that = (AtAGlanceInfo) other;
            if (!Objects.equals(this.weather, that.weather)) {
                return false;
            }
            if (!Objects.equals(this.battery, that.battery)) {
                return false;
            }
            if (!Objects.equals(this.calendarEvent, that.calendarEvent)) {
                return false;
            }
            if (!Objects.equals(this.usageStats, that.usageStats)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            WeatherInfo weatherInfo = this.weather;
            // The hash folds as ((w*31 + b)*31 + c)*31 + u, with a null field counting as 0, so a
            // snapshot with all four fields null hashes to 0.
            int result = (weatherInfo == null ? 0 : weatherInfo.hashCode()) * 31;
            BatteryWidget.BatteryListener batteryListener = this.battery;
            int result2 = (result + (batteryListener == null ? 0 : batteryListener.hashCode())) * 31;
            CalendarEventInfo calendarEventInfo = this.calendarEvent;
            int result3 = (result2 + (calendarEventInfo == null ? 0 : calendarEventInfo.hashCode())) * 31;
            UsageStatsInfo usageStatsInfo = this.usageStats;
            return result3 + (usageStatsInfo != null ? usageStatsInfo.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AtAGlanceInfo(weather=" + this.weather + ", battery=" + this.battery + ", calendarEvent=" + this.calendarEvent + ", usageStats=" + this.usageStats + ')';
        }
    }
}
