package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Edits the pop-up of an item from its options: the pop-up explanation sheet, whose create button asks for the pop-up's name, then opens the page picking its apps. */
class EditPopUpTask(
    private val adapter: AppOptionsAdapter,
    private val item: BaseShortcutItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The item is selected first, so the pages opened next act on it.
        adapter.modeProvider.selectedItem = item
        // A pop-up that exists opens the page picking its apps.
        if (item is b.ShortcutItem && item.isContainer) {
            // These are the members of the item's group; a missing group gives an empty list.
            val members = adapter.launcherContext.repository.findGroup(item, true)?.items.orEmpty()
            // This is the member app from the item's own package, or null.
            val app = members.firstOrNull { it is AppInfoItem && it.sessionKey.packageName == item.sessionKey.packageName }
            adapter.launcherContext.contentNavigator.push(PopUpSection(adapter.launcherContext, item, members, app))
            return
        }
        // Its create button asks for the pop-up's name.
        val popUp = FolderCreatePopUp(adapter.launcherContext, Callback<Payload, kotlin.Unit> {
            // This runs when the create button is tapped, not now.
            AsyncTasks.launch(adapter.asyncTasks, false, null, PopUpNameSheet(adapter.launcherContext, item), 3, null)
        })
        AsyncTasks.launch(adapter.asyncTasks, false, null, popUp, 3, null)
    }
}
