package app.launcher;

import android.content.ComponentCallbacks;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

/** The Koin container an Android component resolves from: its own when it is a Koin component, else the global one. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static Koin from(ComponentCallbacks callbacks) {
        // A Koin component resolves from its own container; anything else falls back to the global
        // one, which must already be started.
        if (callbacks instanceof KoinComponent) {
            return ((KoinComponent) callbacks).getKoin();
        }
        return GlobalContext.INSTANCE.get();
    }
}
