package app.launcher;

import org.koin.core.context.GlobalContext;

/**
 * The started Koin application, guarded by the monitor GlobalContext itself starts and stops under.
 */
public final class GlobalKoin {
    /**
     * Synchronize on this when reading or setting koinApp, to agree with GlobalContext's start and
     * stop.
     */
    public static final Object lock = GlobalContext.INSTANCE;
    public static KoinApp koinApp;

    private GlobalKoin() {
    }
}
