package app.launcher;

/**
 * Resolves the EventBus from the holder's own scope if present, otherwise from the Koin root
 * scope.
 */
public final class BusLazy extends LambdaBase implements ValueProducer {
    public final KoinHolder koinHolder;

    @Override
    public final Object produce() {
        Scope scope = koinHolder instanceof ScopedKoinHolder
                ? ((ScopedKoinHolder) koinHolder).getScope()
                : koinHolder.getKoin().registry.rootScope;
        return scope.get(ClassRef.of(EventBus.class), null, null);
    }

    public BusLazy(KoinHolder koinHolder, DefaultConstructorMarker ignored, ValueProducer ignoredParameters) {
        super(0);
        this.koinHolder = koinHolder;
    }
}
