/*
 * Sends a destination key to one of two Koin-resolved collaborators. Each collaborator is resolved
 * lazily through a provider, so nothing is fetched from Koin until navigate first needs that
 * collaborator.
 */
package app.launcher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import java.util.Objects;

/**
 * Opens the agenda or the search screen for a given destination key.
 */
public final class Navigator implements KoinComponent {
    public static final Companion Companion = new Companion(null);
    /**
     * With PUBLICATION mode, several threads may run the provider at the same time, but only the
     * first value published is kept and returned afterward.
     */
    public final Lazy agendaLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new AgendaProvider(this, null, null));
    public final Lazy searchLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SearchProvider(this, null, null));

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final void navigate(String destination) {
        // Objects.equals handles a null destination, so null and unknown keys match neither branch
        // and do nothing.
        if (Objects.equals(destination, "agenda")) {
            ((AtAGlanceController) agendaLazy.getValue()).requestUsageStats();
        } else if (Objects.equals(destination, "search")) {
            ((LauncherModeProvider) searchLazy.getValue()).open();
        }
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {}
    }
}
