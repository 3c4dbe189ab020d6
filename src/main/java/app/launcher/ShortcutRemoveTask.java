package app.launcher;

import java.util.ArrayList;
import java.util.List;

import dralalio.launcher.savesystem.Database;

/** Removes the stored app entries of the given packages (an uninstalled app the list still shows). */
public final class ShortcutRemoveTask {
    /**
     * All work runs in the constructor: creating the task deletes at once, on the calling thread.
     */
    public ShortcutRemoveTask(LauncherContext launcherContext, List<ShortcutTarget> targets) {
        Database database = launcherContext.getDatabase();
        List<Integer> ids = new ArrayList<>();
        for (AppEntity entity : database.items().findAll()) {
            for (ShortcutTarget target : targets) {
                // An entity matches only when package and user serial both match; a target listed
                // twice adds its id twice.
                if (entity.getComponent().equals(target.packageName) && entity.getUserSerial() == target.userSerial) {
                    ids.add(entity.getId());
                }
            }
        }
        database.items().deleteByIds(ids);
    }
}
