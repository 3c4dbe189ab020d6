package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** After the home chooser opened, waits (up to a minute) for this app to become the home app, then updates the set-default prompt. */
class HomeSelectionWatcher(
    private val checker: UpdateChecker,
    private val context: LauncherContext,
    private val prompt: Prompt,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Polls once a second, 60 times, so about a minute in all. It gives up silently if the app
        // never becomes the home app.
        repeat(60) {
            delay(1000L)
            if (Snapshots.isDefaultHome(context.context)) {
                // Registers once, then stops polling.
                checker.eventBus.register(prompt.type, checker)
                return
            }
        }
    }
}
