/*
 * Resolves an AdaptiveIconSettings instance from Koin when invoked, serving as the initializer of
 * a synchronized lazy in NotificationContent. The lookup uses the holder's own scope when the
 * holder is a KoinScopeComponent, and the root scope of its Koin otherwise.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class ConfigProvider extends Lambda implements ValueProducer {
    public final KoinComponent holder;

    public ConfigProvider(KoinComponent koinHolder, Qualifier qualifier, ValueProducer parameters) {
        super(0);
        holder = koinHolder;
    }

    @Override
    public final Object invoke() {
        return (holder instanceof KoinScopeComponent ? ((KoinScopeComponent) holder).getScope()
                : holder.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AdaptiveIconSettings.class), null, null);
    }
}
