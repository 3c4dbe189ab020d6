package app.launcher

import dralalio.launcher.savesystem.Database

/** The stored app entries, workspace shortcuts and widget records, read once from the item database. */
class LauncherSnapshot(database: Database) {
    /**
     * All three lists are read at construction and do not follow later database changes.
     */
    val items: List<AppEntity> = database.items().findAll()
    val workspaceItems: List<ShortcutEntity> = database.workspace().findAll()
    val widgets: List<WorkSpecRecord> = database.widgets().findAll()

    /** The largest app entry id, 0 when there is none. */
    val size: Int = items.maxOfOrNull { it.id } ?: 0
}
