package app.launcher;

import kotlin.coroutines.EmptyCoroutineContext;
import org.koin.java.KoinJavaComponent;

/** Loads in the background what the home screen reads first: the icon shape and factory, and today's usage total. */
public final class CacheWarmup {
    public void warmupCaches() {
        // The icon factory is built on the IO dispatcher; a failure there is logged rather than
        // thrown, so warmup goes on.
        AuthHolder.ioDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            try {
                AdaptiveIconSettings settings = KoinJavaComponent.get(AdaptiveIconSettings.class);
                settings.getIconFactory();
            } catch (RuntimeException e) {
                ErrorLogKt.logError(e, null);
            }
        });
        // Called on the calling thread, without waiting for the icon work.
        CalendarViewModel calendar = KoinJavaComponent.get(CalendarViewModel.class);
        calendar.cacheStore.refresh();
    }
}
