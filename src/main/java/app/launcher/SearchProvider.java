package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;

/* Returns an instance of LauncherModeProvider */
     public final class SearchProvider extends Lambda implements ValueProducer {
        public final KoinComponent $this_inject;

        public SearchProvider(KoinComponent koinHolder, Qualifier qualifier, ValueProducer parameters) {
            super(0);
            this.$this_inject = koinHolder;
        }

        @Override
        public final Object invoke() {
            KoinComponent koinHolder = this.$this_inject;
            return (koinHolder instanceof KoinScopeComponent ? ((KoinScopeComponent) koinHolder).getScope() : koinHolder.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(LauncherModeProvider.class), null, null);
        }
    }
