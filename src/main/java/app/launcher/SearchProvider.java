/*
 * Zero-argument lambda that looks up a LauncherModeProvider in Koin, using the component's own
 * scope when it is a KoinScopeComponent and otherwise the root scope of its Koin registry.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;

/* Returns an instance of LauncherModeProvider */
     public final class SearchProvider extends Lambda implements ValueProducer {
        public final KoinComponent koinComponent;

        /**
         * The qualifier and parameters are dropped, and the lookup passes null in their place.
         */
        public SearchProvider(KoinComponent koinComponent, Qualifier qualifier, ValueProducer parameters) {
            super(0);
            this.koinComponent = koinComponent;
        }

        @Override
        public final Object invoke() {
            return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(LauncherModeProvider.class), null, null);
        }
    }
