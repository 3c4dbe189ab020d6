/*
 * Refreshes stored shortcut items in the background as soon as it is constructed. Within one
 * database session it removes the items listed under id 0, queries shortcuts for every user
 * profile and saves them as new items, then reports through onResult whether the save succeeded.
 */
package app.launcher

import kotlinx.coroutines.launch

class ShortcutLoader(
    val scope: LauncherContext,
    val shortcutHelper: ShortcutHelper,
    val onResult: (Boolean) -> Unit,
) {
    init {
        scope.launch {
            var loaded = false
            scope.itemDatabase.withSession {
                val factory = ShortcutItemFactory()
                val itemDao = scope.itemStore.workspace()
                try {
                    for (id in itemDao.idsFor(0)) {
                        removeItem(InfoId(id, 2))
                    }
                } catch (error: Exception) {
                    logError(error)
                    // A failed removal is logged and skips the query and save, so onResult
                    // receives false.
                    return@withSession
                }
                val shortcuts = scope.profiles.userProfiles.flatMap { handle ->
                    shortcutHelper.queryShortcuts(shortcutHelper.launcherApps, null, handle)
                }
                val items = shortcuts.map { factory.create(it, false) }
                try {
                    itemDao.save(items)
                } catch (error: Exception) {
                    // Save failures are not logged, and loaded stays false.
                    return@withSession
                }
                // Only reported as loaded once the new items were saved
                loaded = true
            }
            // Called after withSession returns, on both the success and failure paths.
            onResult(loaded)
        }
    }
}
