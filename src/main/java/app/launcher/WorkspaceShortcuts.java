package app.launcher;

import dralalio.launcher.savesystem.Database;

import java.util.List;

/** The shortcuts placed on the home screen, as the workspace table stores them. */
public final class WorkspaceShortcuts {
    public final Database.WorkspaceDao dao;

    public WorkspaceShortcuts(Database.WorkspaceDao dao) {
        this.dao = dao;
    }

    public List<ShortcutEntity> getAll() {
        return dao.findAll();
    }

    public boolean hasItems() {
        // Loads every row to check for one. An empty table gives false.
        return !dao.findAll().isEmpty();
    }

    public void clear() {
        dao.deleteAll();
    }
}
