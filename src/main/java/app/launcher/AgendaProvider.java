/*
 * Zero-argument lambda that looks up an AtAGlanceController in Koin. If the holder is a
 * KoinScopeComponent, its own scope is used; otherwise the root scope of the holder's Koin
 * registry is used.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;

public final class AgendaProvider extends Lambda implements ValueProducer {
        public final KoinComponent koinHolder;

        /**
         * The qualifier and parameters are not stored, so the lookup passes null for both.
         */
        public AgendaProvider(KoinComponent koinHolder, Qualifier qualifier, ValueProducer parameters) {
            super(0);
            this.koinHolder = koinHolder;
        }

        /* Returns an instance of AtAGlanceController */
        @Override
        public final Object invoke() {
            return (koinHolder instanceof KoinScopeComponent ? ((KoinScopeComponent) koinHolder).getScope() : koinHolder.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AtAGlanceController.class), null, null);
        }
    }
