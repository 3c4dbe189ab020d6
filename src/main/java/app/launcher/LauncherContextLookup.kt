package app.launcher

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The qualifier and parameters are accepted but never used; resolution always asks for
 * LauncherContext with none.
 */
class LauncherContextLookup(
        private val koinHolder: KoinComponent,
        qualifier: Qualifier?,
        parameters: ValueProducer<ParametersHolder>?
) : ValueProducer<Any> {
    // Resolves from the component's own scope if it has one, else from the root scope.
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        val access = if (koinHolder is KoinScopeComponent) koinHolder.scope else koinHolder.getKoin().scopeRegistry.rootScope
        return access.get(LauncherContext::class, null, null)
    }
}
