package app.launcher

import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.UserManager
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** What the apps provider reads. */
class AppsProviderDependencies(
    val store: ItemDatabase,
    val launcherApps: LauncherApps,
    val usageStats: AppUsageStats,
    val packageManager: PackageManager,
    val userManager: UserManager,
    val iconCache: IconCache,
    val preferences: SharedPreferences,
    val scope: CoroutineScope,
    val clock: TimeTickSource,
    val resources: Resources
)

/** The favourites below the home page's other rows, in the favourites' order; refresh reads them again after an app or favourites change. */
class AppsProvider(
    val store: ItemDatabase,
    val owner: KoinComponent,
    val launcherApps: LauncherApps,
    val usageStats: AppUsageStats,
    val packageManager: PackageManager,
    val userManager: UserManager,
    val iconCache: IconCache,
    val preferences: SharedPreferences,
    val page: LauncherModeProvider,
    val scope: CoroutineScope,
    val clock: TimeTickSource,
    val resources: Resources
) : ItemProvider {
    /**
     * This is read once at construction and stays as is until refresh or update changes it.
     */
    var apps: List<BaseShortcutItem> = favourites()

    fun refresh() {
        apps = favourites()
    }

    /** The favourites (apps that are installed and enabled, and pinned shortcuts), in the favourites' order. */
    private fun favourites(): List<BaseShortcutItem> {
        // The set makes each membership check in the filter below a hash lookup.
        val installed = store.appsList.toSet()
        // Pinned shortcuts pass as they are. An app passes only while the store still lists it.
        return owner.get<ItemRepository>().favorites().items.filter { it !is AppInfoItem || it in installed }
    }

    override fun getEntries(): List<BaseShortcutItem> = apps

    override fun createItem(entry: BaseShortcutItem): HomeItem? {
        val index = apps.indexOf(entry)
        // The index within the favourites becomes the tile's order in the APP category. An entry
        // no longer listed gets no tile.
        return if (index < 0) null else ItemTile(owner.get(), entry, CategoryOrder.APP, index.toLong())
    }

    override fun update(removed: List<BaseShortcutItem>) {
        // Removed entries are dropped without reading the favourites again. Only refresh rebuilds
        // the list.
        apps = apps - removed.toSet()
    }
}
