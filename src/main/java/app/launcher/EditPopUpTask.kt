package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Edits the pop-up of an item from its options: the pop-up explanation sheet, whose create button opens the page picking the pop-up's apps. */
class EditPopUpTask(
    private val adapter: AppOptionsAdapter,
    private val item: BaseShortcutItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adapter.modeProvider.selectedItem = item
        val popUp = FolderCreatePopUp(adapter.launcherContext, Callback<Payload, kotlin.Unit> { page -> adapter.modeProvider.switchTo(page) })
        AsyncTasks.launch(adapter.asyncTasks, false, null, popUp, 3, null)
    }
}
