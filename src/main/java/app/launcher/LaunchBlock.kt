package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Puts the shortcut back in the app list (pin and add) or takes it out of it (remove), as the row's action says. */
class LaunchBlock(
    private val item: AppOptionsAdapter.Item,
    private val adapter: AppOptionsAdapter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hidden = adapter.itemRepository.blacklist()
        // Only the remove action hides the target; every other action, pin and add included,
        // unhides it.
        if (item.action == LauncherEvent.SHORTCUT_REMOVE_FROM_APP_LIST) hidden.add(adapter.target) else hidden.remove(adapter.target)
    }
}
