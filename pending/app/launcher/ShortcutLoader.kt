package app.launcher

import kotlinx.coroutines.launch

class ShortcutLoader(
    val scope: LauncherScope,
    val shortcutHelper: ShortcutHelper,
    val onResult: (Boolean) -> Unit,
) {
    init {
        scope.launch {
            var loaded = false
            scope.itemDatabase.withSession {
                val factory = ShortcutItemFactory()
                val itemDao = scope.itemStore.itemDao()
                try {
                    for (id in itemDao.idsFor(0)) {
                        delete(ItemInfoId(id, 2))
                    }
                } catch (error: Exception) {
                    logError(error)
                    // A failed delete skips querying and saving, so onResult still runs but
                    // receives false.
                    return@withSession
                }
                // Shortcuts from every user handle are merged into one list and saved in one call.
                val shortcuts = scope.profiles.userHandles().flatMap { handle ->
                    shortcutHelper.queryShortcuts(shortcutHelper.launcherApps, null, handle)
                }
                val items = shortcuts.map { factory.create(it, false) }
                try {
                    itemDao.save(items)
                } catch (error: Exception) {
                    return@withSession
                }
                // Only reported as loaded once the new items were saved
                loaded = true
            }
            // This runs after either early return too, reporting false for those paths.
            onResult(loaded)
        }
    }
}
