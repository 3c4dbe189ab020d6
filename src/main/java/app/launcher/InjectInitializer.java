/*
 * A Koin value producer: each invoke looks up a GestureExcludeManager by its Kotlin class, with no
 * qualifier or parameters. The qualifier and parameters given to the constructor are not kept, so
 * they never reach the lookup.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

/**
 * Resolves the GestureExcludeManager from the holder's own scope if present, otherwise from the Koin root scope.
 */
public final class InjectInitializer extends Lambda implements ValueProducer {
    public final KoinComponent koinHolder;

    @Override
    public final Object invoke() {
        Scope scope = koinHolder instanceof KoinScopeComponent
                ? ((KoinScopeComponent) koinHolder).getScope()
                : koinHolder.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(GestureExcludeManager.class), null, null);
    }

    public InjectInitializer(KoinComponent koinHolder, Qualifier ignored, ValueProducer ignoredParameters) {
        // Arity 0: the lambda takes no arguments.
        super(0);
        this.koinHolder = koinHolder;
    }
}
