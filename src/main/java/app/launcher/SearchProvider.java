package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;

/* Returns an instance of LauncherModeProvider */
     public final class SearchProvider extends Lambda implements ValueProducer {
        public final KoinHolder $this_inject;

        public SearchProvider(KoinHolder koinHolder, Qualifier qualifier, ValueProducer parameters) {
            super(0);
            this.$this_inject = koinHolder;
        }

        @Override
        public final Object invoke() {
            KoinHolder koinHolder = this.$this_inject;
            return (koinHolder instanceof KoinHolder2 ? ((KoinHolder2) koinHolder).getRoot() : koinHolder.getKoin().getScopeRegistry().getRootScope()).get(ClassRef.of(LauncherModeProvider.class), null, null);
        }
    }
