/*
 * Resolves a ShortcutHelper from Koin when invoked, serving as the initializer of
 * NotificationContent's synchronized lazy. If the holder is a KoinScopeComponent its own scope is
 * searched; otherwise the root scope of the holder's Koin instance answers the lookup.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class ShortcutHelperProvider extends Lambda implements ValueProducer {
    public final KoinComponent holder;

    public ShortcutHelperProvider(KoinComponent koinHolder, Qualifier qualifier, ValueProducer parameters) {
        super(0);
        holder = koinHolder;
    }

    @Override
    public final Object invoke() {
        return (holder instanceof KoinScopeComponent ? ((KoinScopeComponent) holder).getScope()
                : holder.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(ShortcutHelper.class), null, null);
    }
}
