/*
 * Factory function of arity two that builds a LauncherServices from six dependencies taken out of
 * the container by their Kotlin class. The parameters holder is cast but never read.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function2;

public final class ServiceProvider extends Lambda implements Function2 {
    /**
     * The factory keeps no state, so one shared instance serves every call.
     */
    public static final ServiceProvider instance = new ServiceProvider();

    @Override
    public Object invoke(Object receiver, Object params) {
        Container container = (Container) receiver;
        ParametersHolder parameters = (ParametersHolder) params;
        // The dependencies are resolved in constructor order: EventBus2, Context,
        // SharedPreferences, EventBus, Vault and Analytics. Each get passes null for both the
        // qualifier and the parameters, so each one is looked up by type alone.
        return new LauncherServices((EventBus2) container.get(Reflection.getOrCreateKotlinClass(EventBus2.class), null, null), (Context) container.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (SharedPreferences) container.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null), (EventBus) container.get(Reflection.getOrCreateKotlinClass(EventBus.class), null, null), (Vault) container.get(Reflection.getOrCreateKotlinClass(Vault.class), null, null), (Analytics) container.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null));
    }

    public ServiceProvider() {
        super(2);
    }
}
