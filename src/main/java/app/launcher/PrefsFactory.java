/*
 * Koin-style definition function that builds a PrefsStore from four dependencies taken out of the
 * resolving scope: a coroutine scope, a Context, SharedPreferences and an EventBus2. The
 * parameters argument is ignored, and INSTANCE holds no state, so one object serves every
 * resolution.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineScope;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;

public final class PrefsFactory extends Lambda implements Function2 {
    public static final PrefsFactory INSTANCE = new PrefsFactory();

    public PrefsFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object resolvingScope, Object parameters) {
        Scope scope = (Scope) resolvingScope;
        // Each lookup passes no qualifier and no parameters, so each dependency resolves to its
        // unqualified definition.
        return new PrefsStore(
                (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), null, null),
                (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null),
                (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null),
                (EventBus2) scope.get(Reflection.getOrCreateKotlinClass(EventBus2.class), null, null)
        );
    }
}
