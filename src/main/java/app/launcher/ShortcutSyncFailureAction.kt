/*
 * Unregisters the collector from the service's registry when invoked, ignoring the throwable,
 * which may be null.
 */
package app.launcher

class ShortcutSyncFailureAction(
        private val service: ShortcutService,
        private val listener: ShortcutSyncCollector
) : Callback<Throwable?, Unit> {
    override fun invoke(err: Throwable?) {
        service.registry.removeListener(listener)
    }
}
