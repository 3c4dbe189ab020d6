package app.launcher;

public final class AgendaProvider extends LambdaBase implements ValueProducer {
        public final KoinHolder $this_inject;

        public AgendaProvider(KoinHolder koinHolder, DependencyQualifier qualifier, ValueProducer parameters) {
            super(0);
            this.$this_inject = koinHolder;
        }

        /* Returns an instance of AtAGlanceController */
        @Override
        public final Object produce() {
            KoinHolder koinHolder = this.$this_inject;
            return (koinHolder instanceof KoinHolder2 ? ((KoinHolder2) koinHolder).getRoot() : koinHolder.getKoin().registry.root).get(ClassRef.of(AtAGlanceController.class), null, null);
        }
    }
