package app.launcher

import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Build
import androidx.annotation.RequiresApi
import b.ShortcutItem
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What placed shortcuts act through: removing them from the item model, storing an accepted pinned one and asking for a pinned shortcut again. */
class ShortcutHost(
    @JvmField val context: Context,
    @JvmField val scope: CoroutineScope,
    private val items: ItemDatabase,
    private val database: Database,
    private val launcherApps: LauncherApps?,
    val connected: SesameConnection,
) {
    /** Removes the item from the model; a folder's list of items goes too unless keepGroup. */
    suspend fun removeItem(item: BaseShortcutItem, keepGroup: Boolean) {
        // The model changes first, so if the group delete fails the item is gone but its group
        // rows stay.
        items.executeInSession { it.removeItem(item.id) }
        // Only an id with position 2 has a stored group, keyed by its category.
        if (!keepGroup && item.id.position == 2) {
            // Database work runs on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) { database.groups().deleteGroup(item.id.category) }
        }
    }

    /** Removes the item, as the user confirmed, together with its stored icon. */
    suspend fun deleteItem(item: BaseShortcutItem, keepGroup: Boolean) {
        removeItem(item, keepGroup)
        // The stored icon goes even when keepGroup keeps the group.
        if (item.id.position == 2) {
            withContext(Dispatchers.IO) { IconStore.getInstance(context).deleteIcon(item.id.category) }
        }
    }

    /** Adds the pinned shortcut to the item model as a workspace item. */
    suspend fun addShortcut(info: ShortcutInfo): ShortcutItem =
        items.executeInSession { it.addItem(ShortcutItemFactory().create(info, false)) }

    /** Pins the app's shortcut again, next to the ones already pinned; only the default launcher may. */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    suspend fun requestShortcut(key: SessionKey, shortcutId: String) {
        // Without LauncherApps the call returns at once and nothing is logged.
        val apps = launcherApps ?: return
        withContext(Dispatchers.IO) {
            try {
                val query = LauncherApps.ShortcutQuery()
                    .setPackage(key.packageName)
                    .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED)
                // A key without a user means this process's own user.
                val user = key.user ?: android.os.Process.myUserHandle()
                val pinned = apps.getShortcuts(query, user).orEmpty().map { it.id }
                // pinShortcuts replaces the whole pinned set, so the pinned ids are kept: pinned
                // [a, b] with c gives [a, b, c]; with a it stays [a, b].
                apps.pinShortcuts(key.packageName, (pinned + shortcutId).distinct(), user)
            } catch (e: SecurityException) {
                logError(e, null)
            } catch (e: IllegalStateException) {
                logError(e, null)
            }
        }
    }
}
