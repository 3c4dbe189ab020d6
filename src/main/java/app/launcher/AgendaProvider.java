package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;

public final class AgendaProvider extends Lambda implements ValueProducer {
        public final KoinHolder $this_inject;

        public AgendaProvider(KoinHolder koinHolder, Qualifier qualifier, ValueProducer parameters) {
            super(0);
            this.$this_inject = koinHolder;
        }

        /* Returns an instance of AtAGlanceController */
        @Override
        public final Object invoke() {
            KoinHolder koinHolder = this.$this_inject;
            return (koinHolder instanceof KoinHolder2 ? ((KoinHolder2) koinHolder).getRoot() : koinHolder.getKoin().getScopeRegistry().getRootScope()).get(ClassRef.of(AtAGlanceController.class), null, null);
        }
    }
