package app.launcher

/**
 * The qualifier and parameters are accepted but never used; resolution always asks for
 * LauncherModeProvider with none.
 */
class LauncherModeLookup(
        private val koinHolder: KoinHolder,
        qualifier: ScopeQualifier?,
        parameters: ValueProducer?
) : ValueProducer {
    // Resolves from the component's own scope if it has one, else from the root scope.
    override fun produce(): Any {
        val access = if (koinHolder is ScopeHolder) koinHolder.scope else koinHolder.getKoin().registry.rootScope
        val result = access.resolve(ClassRef.of(LauncherModeProvider::class.java), null, null)
        return result
    }
}
