/*
 * Builds a Koin BeanDefinition from a scope qualifier, main type, qualifier, factory function,
 * kind number and extra bound types.
 */
package app.launcher;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * A Koin BeanDefinition; kind is the unboxed Kind, its ordinal + 1 (1 is Singleton).
 */
public final class BindingSpec<T> {
    final BeanDefinition<T> definition;

    public BindingSpec(Qualifier scopeQualifier, KClass<?> primaryType, Qualifier qualifier,
            Function2<? super Scope, ? super ParametersHolder, ? extends T> definition, int kind,
            List<? extends KClass<?>> secondaryTypes) {
        // The kind number is one-based: kind 2 picks Kind.values()[1], and kind 0 throws
        // ArrayIndexOutOfBoundsException.
        this.definition = new BeanDefinition<>(scopeQualifier, primaryType, qualifier, definition,
                Kind.values()[kind - 1], secondaryTypes);
    }
}
