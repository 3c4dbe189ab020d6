package app.launcher

import dralalio.launcher.savesystem.Database

/** The stored app entries and workspace shortcuts, read once from the item database. */
class LauncherSnapshot(database: Database) {
    val items: List<AppEntity> = database.items().findAll()
    val workspaceItems: List<ShortcutEntity> = database.workspace().findAll()

    /** The largest app entry id, 0 when there is none. */
    val size: Int = items.maxOfOrNull { it.id } ?: 0
}
