package app.launcher;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/** Steps of the version upgrade that work on stored items. */
public final class VersionMigration {
    public static final VersionMigration instance = new VersionMigration();

    /** Before 472 shortcuts of removed apps were kept; with removeMissing they are dropped now. */
    public void migrateShortcuts(WorkspaceShortcuts shortcuts, Context context, boolean removeMissing) {
        if (!removeMissing) {
            return;
        }
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        UserManager users = context.getSystemService(UserManager.class);
        List<Integer> missing = new ArrayList<>();
        for (ShortcutEntity entity : shortcuts.getAll()) {
            // profileId is a user serial number; a removed profile gives null.
            UserHandle user = users.getUserForSerialNumber(entity.profileId);
            // False for an app that is uninstalled or disabled in that profile.
            if (user == null || !launcherApps.isPackageEnabled(entity.packageName, user)) {
                missing.add(entity.id);
            }
        }
        // Called even when the list is empty.
        shortcuts.dao.deleteByIds(missing);
    }
}
