package app.launcher;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.Collections;
import java.util.List;

/** Queries app shortcuts and loads their icons through LauncherApps. */
public class ShortcutHelper {
    public final LauncherApps launcherApps;

    public ShortcutHelper(LauncherApps launcherApps) {
        this.launcherApps = launcherApps;
    }

    /**
     * Dynamic, manifest and pinned shortcuts of packageName (every package when null) for user.
     * Empty when this app may not read shortcuts, e.g. while it is not the default launcher.
     */
    public List<ShortcutInfo> queryShortcuts(LauncherApps apps, String packageName, UserHandle user) {
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
        query.setPackage(packageName);
        query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        // SecurityException comes when this app may not read shortcuts; IllegalStateException when
        // the user is locked or not running.
        try {
            List<ShortcutInfo> shortcuts = apps.getShortcuts(query, user);
            // Never returns null, so callers can iterate the result directly.
            return shortcuts != null ? shortcuts : Collections.emptyList();
        } catch (SecurityException | IllegalStateException e) {
            return Collections.emptyList();
        }
    }

    /** The shortcut's icon at the given density in dpi, or null when it cannot be loaded. */
    public Drawable loadShortcutIcon(ShortcutInfo shortcut, int density) {
        try {
            // density is in dpi, such as DisplayMetrics.densityDpi; the same two exceptions yield
            // null.
            return launcherApps.getShortcutIconDrawable(shortcut, density);
        } catch (SecurityException | IllegalStateException e) {
            return null;
        }
    }
}
