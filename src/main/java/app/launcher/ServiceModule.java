/*
 * Two-argument lambda that, given a Koin Scope, resolves eight dependencies by Kotlin class, with
 * no qualifier or parameters, and passes them to a new AppServices each time it is invoked.
 */
package app.launcher;

import android.content.Context;

import dralalio.launcher.savesystem.Database;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;

public final class ServiceModule extends Lambda implements Function2 {
    public static final ServiceModule INSTANCE = new ServiceModule();

    @Override
    public Object invoke(Object scopeArg, Object params) {
        Scope scope = (Scope) scopeArg;
        // Each cast matches the class used for its lookup, so a scope entry of another type would
        // fail here with ClassCastException.
        return new AppServices(
            (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null),
            (Analytics) scope.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null),
            (IconRepository) scope.get(Reflection.getOrCreateKotlinClass(IconRepository.class), null, null),
            (Database) scope.get(Reflection.getOrCreateKotlinClass(Database.class), null, null),
            (AdaptiveIconSettings) scope.get(Reflection.getOrCreateKotlinClass(AdaptiveIconSettings.class), null, null),
            (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), null, null),
            (ProfileService) scope.get(Reflection.getOrCreateKotlinClass(ProfileService.class), null, null),
            (IconDefaults) scope.get(Reflection.getOrCreateKotlinClass(IconDefaults.class), null, null));
    }

    public ServiceModule() {
        // Arity 2 matches the (scope, params) arguments of invoke.
        super(2);
    }
}
