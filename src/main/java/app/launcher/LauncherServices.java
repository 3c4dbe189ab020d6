package app.launcher;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;

import java.util.Collections;
import java.util.List;

/** The platform helpers launches go through. */
public final class LauncherServices {
    public final LauncherAppsHelper appsHelper;

    public LauncherServices(LauncherAppsHelper appsHelper) {
        this.appsHelper = appsHelper;
    }

    /** The package's shortcut with this id for the user (dynamic, pinned or from its manifest), or null when it is gone or may not be read. */
    public ShortcutInfo lookup(UserHandle user, String packageName, String shortcutId) {
        // All three match flags are set, so a shortcut is found whether it is dynamic, pinned or
        // from the manifest.
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                .setPackage(packageName)
                .setShortcutIds(Collections.singletonList(shortcutId))
                .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
        try {
            List<ShortcutInfo> shortcuts = appsHelper.launcherApps.getShortcuts(query, user);
            // A shortcut id is unique within its package, so at most one comes back; a null or
            // empty result both mean it is gone.
            return shortcuts == null || shortcuts.isEmpty() ? null : shortcuts.get(0);
        } catch (SecurityException e) {
            // Only the default launcher may read shortcuts.
            return null;
        }
    }
}
