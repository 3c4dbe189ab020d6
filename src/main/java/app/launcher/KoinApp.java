package app.launcher;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

/**
 * A Koin container (org.koin.core.Koin); closing the global one also stops GlobalContext.
 */
public final class KoinApp {
    private final Koin koin;

    KoinApp(Koin koin) {
        this.koin = koin;
    }

    public void close() {
        // This is an identity check. stopKoin closes the global container and clears
        // GlobalContext; any other container is only closed.
        if (GlobalContext.INSTANCE.getOrNull() == koin) {
            GlobalContext.INSTANCE.stopKoin();
        } else {
            koin.close();
        }
    }
}
