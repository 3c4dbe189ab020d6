package app.launcher

import android.content.pm.LauncherApps
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** What the shortcuts provider reads: the item store and LauncherApps. */
class ShortcutsProviderDependencies(val store: ItemDatabase, val launcherApps: LauncherApps)

/** The pop-ups placed on the home screen (the workspace's folders), as tiles in their stored order; pinned shortcuts show among the favourites. */
class ShortcutsProvider(val store: ItemDatabase, val owner: KoinComponent, val launcherApps: LauncherApps) : ItemProvider {
    override fun getEntries(): List<BaseShortcutItem> = folders()

    /**
     * Recomputed on each call, so entries and indices follow the store's current workspace order.
     */
    private fun folders() = store.workspaceItems.filter { it.isContainer }

    override fun createItem(entry: BaseShortcutItem): HomeItem? {
        // indexOf matches by equals. An entry no longer among the folders gives -1 and no tile.
        val index = folders().indexOf(entry)
        // The folder's index becomes the tile's position among the favourites.
        return if (index < 0) null else ItemTile(owner.get(), entry, CategoryOrder.FAVORITE, index.toLong())
    }

    /**
     * Nothing to drop: entries are read from the store on every call.
     */
    override fun update(removed: List<BaseShortcutItem>) {
    }
}
