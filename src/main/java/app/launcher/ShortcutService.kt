/*
 * Loads one app's shortcuts and sorts them into pinned, dynamic and manifest groups. loadAppInfo
 * queries LauncherApps through ShortcutHelper and reads the stored item map, both on the IO
 * dispatcher. It matches each pinned shortcut to a stored item by shortcut id and turns dynamic
 * and manifest ones into new items via toItem. The three lists go to each registered listener on
 * the main thread, then are returned joined in that order.
 */
package app.launcher

import android.content.pm.ShortcutInfo
import b.ShortcutItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The apps' shortcuts as launcher items, loaded per app through LauncherApps. A pinned shortcut is
 * the workspace item stored for it; the others are built fresh. Listeners hear every load.
 */
class ShortcutService(
    private val helper: ShortcutHelper,
    private val items: ItemDatabase,
    private val itemFactory: AppServices,
    private val profiles: ProfileService,
) {
    val registry = Registry()

    class Registry {
        // The copy-on-write list lets notify iterate while listeners are added or removed, and
        // addIfAbsent keeps one registration per listener.
        private val listeners = CopyOnWriteArrayList<ShortcutsChangedListener>()

        fun addListener(listener: ShortcutsChangedListener) {
            listeners.addIfAbsent(listener)
        }

        fun removeListener(listener: ShortcutsChangedListener) {
            listeners.remove(listener)
        }

        internal fun notify(pinned: List<BaseShortcutItem>, dynamic: List<BaseShortcutItem>, manifest: List<BaseShortcutItem>) {
            for (listener in listeners) {
                listener.onShortcutsChanged(pinned, dynamic, manifest)
            }
        }
    }

    /** Loads the app's shortcuts, tells the listeners and returns them all; manifest ones only when includeManifest. */
    suspend fun loadAppInfo(app: AppInfoItem, includeManifest: Boolean): List<BaseShortcutItem> {
        val key = app.sessionKey
        val shortcuts = withContext(Dispatchers.IO) {
            // A null user in the session key falls back to the current profile's user.
            helper.queryShortcuts(helper.launcherApps, key.packageName, key.user ?: profiles.currentUser)
        }
        val stored = withContext(Dispatchers.IO) {
            items.getItemMap(true).values.filterIsInstance<ShortcutItem>().filter { it.sessionKey == key }
        }
        // A pinned shortcut with no stored item of the same id is dropped by mapNotNull, not built
        // fresh.
        val pinned = shortcuts.filter { it.isPinned }.mapNotNull { info -> stored.firstOrNull { it.shortcutId == info.id } }
        val dynamic = shortcuts.filter { it.isDynamic }.map { toItem(it) }
        val manifest = if (includeManifest) shortcuts.filter { it.isDeclaredInManifest }.map { toItem(it) } else emptyList()
        withContext(Dispatchers.Main) { registry.notify(pinned, dynamic, manifest) }
        return pinned + dynamic + manifest
    }

    private fun toItem(info: ShortcutInfo): ShortcutItem {
        val label = (info.shortLabel ?: info.longLabel ?: "").toString()
        return itemFactory.create(
            ShortcutEntity(0, info.`package`, label, profiles.getSerialNumber(info.userHandle), info.id, "", label, null, 0, 0, info.rank)
        )
    }
}
