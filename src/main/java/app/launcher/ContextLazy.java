/*
 * Supplies the Android Context behind BaseContentController.getContext. On each invoke it picks
 * the holder's own Koin scope when the holder is a KoinScopeComponent, else the global root scope,
 * and fetches Context there without qualifier or parameters.
 */
package app.launcher;

import android.content.Context;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class ContextLazy extends Lambda implements ValueProducer {
    public final KoinComponent koinHolder;

    @Override
    public final Object invoke() {
        Scope scope = koinHolder instanceof KoinScopeComponent
                ? ((KoinScopeComponent) koinHolder).getScope()
                : koinHolder.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
    }

    /**
     * The second and third arguments are ignored and never stored.
     */
    public ContextLazy(KoinComponent koinHolder, DefaultConstructorMarker ignored, ValueProducer ignoredParameters) {
        super(0);
        this.koinHolder = koinHolder;
    }
}
