package app.launcher;

import kotlin.Unit;

/** Takes loaded usage stats into the view model's cache. */
public final class UsageStatsCallback implements Callback<UsageStatsInfo, Unit> {
    public final CalendarViewModel viewModel;

    public UsageStatsCallback(CalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(UsageStatsInfo info) {
        // Replaces the cached value, null included, so lost usage access clears the screen time.
        viewModel.cacheStore.info = info;
        return Unit.INSTANCE;
    }
}
