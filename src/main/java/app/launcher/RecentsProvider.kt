package app.launcher

import android.content.pm.PackageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** What the recents provider reads: the item store, app usage and the package manager. */
class RecentsProviderDependencies(val store: ItemDatabase, val usageStats: AppUsageStats, val packageManager: PackageManager)

/** The most used apps: the apps used lately, most recent first, that are not already favourites. */
class RecentsProvider(
    val store: ItemDatabase,
    val owner: KoinComponent,
    val usageStats: AppUsageStats,
    val packageManager: PackageManager
) : ItemProvider {
    var recents: List<BaseShortcutItem> = emptyList()

    init {
        // Usage is loaded at construction, so entries are ready before the first read.
        reload()
    }

    /** Reads usage again and picks the most recently used apps. */
    fun reload() {
        usageStats.load()
        // Apps with no recorded use (lastUsed 0 or less) are dropped; the rest are sorted newest
        // first, and at most MAX_RECENTS (4) are kept.
        recents = store.appsList
            .filter { usageStats.lastUsed(it.sessionKey.packageName) > 0 }
            .sortedByDescending { usageStats.lastUsed(it.sessionKey.packageName) }
            .take(MAX_RECENTS)
    }

    override fun getEntries(): List<BaseShortcutItem> = recents

    override fun createItem(entry: BaseShortcutItem): HomeItem? {
        val index = recents.indexOf(entry)
        // The position in recents is the rank, so the most recent app gets rank 0; an entry no
        // longer in recents yields no item.
        return if (index < 0) null else ItemTile(owner.get(), entry, CategoryOrder.MOST_USED, index.toLong())
    }

    override fun update(removed: List<BaseShortcutItem>) {
        // Removes entries without reading usage again; the rest keep their order.
        recents = recents - removed.toSet()
    }

    companion object {
        const val MAX_RECENTS = 4
    }
}
