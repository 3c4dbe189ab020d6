package app.launcher;

import android.content.Context;
import android.os.Handler;

import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Loads today's usage stats on the IO dispatcher and hands them to the callback on the main
 * thread, unless the view model's scope was cancelled meanwhile. A weather widget is refreshed in
 * the same pass while charging, or when it has no weather yet.
 */
public final class UsageStatsLoader implements Runnable {
    private final Handler handler;
    private final CalendarViewModel viewModel;
    private final WeatherWidget weatherWidget;
    private final UsageStatsInfo.Cache cacheStore;
    private final boolean charging;
    private final UsageStatsCallback callback;

    public UsageStatsLoader(Context context, CalendarViewModel viewModel, WeatherWidget weatherWidget,
            UsageStatsInfo.Cache cacheStore, boolean charging, UsageStatsCallback callback) {
        this.handler = new Handler(context.getMainLooper());
        this.viewModel = viewModel;
        this.weatherWidget = weatherWidget;
        this.cacheStore = cacheStore;
        this.charging = charging;
        this.callback = callback;
        // The constructor starts the load, so creating a loader runs it once.
        AuthHolder.ioDispatcher.dispatch(viewModel.scope.getCoroutineContext(), this);
    }

    @Override
    public void run() {
        // This call blocks, which is why it runs on the IO dispatcher.
        UsageStatsInfo info = cacheStore.load();
        handler.post(() -> {
            // Checked on the main thread after the load, so a scope cancelled meanwhile gets no
            // update.
            if (!CoroutineScopeKt.isActive(viewModel.scope)) {
                return;
            }
            if (weatherWidget != null && (charging || weatherWidget.weatherInfo == null)) {
                // Runs before the callback takes the new stats.
                weatherWidget.update();
            }
            callback.invoke(info);
        });
    }
}
