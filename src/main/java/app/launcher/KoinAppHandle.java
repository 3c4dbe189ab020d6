package app.launcher;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;

/**
 * A Koin application (org.koin.core.KoinApplication) and its container.
 */
public final class KoinAppHandle {
    public final KoinApplication app = KoinApplication.Companion.init();
    /**
     * The container is taken at construction, so close works whether or not start ran.
     */
    public final KoinApp koin = new KoinApp(app.getKoin());

    public KoinAppHandle(ConstructorMarker marker) {
    }

    /**
     * Registers this application in GlobalContext, so GlobalContext.get() returns its Koin.
     */
    public void start() {
        GlobalContext.INSTANCE.startKoin(app);
    }
}
