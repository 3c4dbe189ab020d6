/*
 * Provides the ContentService that BaseContentController registers with in attachToBus and
 * unregisters from in detachFromBus. The service comes from the holder's Koin scope if the holder
 * has one, else from the root scope.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class ServiceLazy extends Lambda implements ValueProducer {
    public final KoinComponent koinHolder;

    @Override
    public final Object invoke() {
        Scope scope = koinHolder instanceof KoinScopeComponent
                ? ((KoinScopeComponent) koinHolder).getScope()
                : koinHolder.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(ContentService.class), null, null);
    }

    /**
     * The marker and parameter arguments are unused; super(0) sets zero arity.
     */
    public ServiceLazy(KoinComponent koinHolder, DefaultConstructorMarker ignored, ValueProducer ignoredParameters) {
        super(0);
        this.koinHolder = koinHolder;
    }
}
