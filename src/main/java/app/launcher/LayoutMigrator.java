package app.launcher;

import android.content.SharedPreferences;

/** Turns the icon size type of older layouts (0 small, 1 normal, 2 large) into the icon size percentage. */
public final class LayoutMigrator {
    public void migrate(LauncherContext launcherContext, SharedPreferences preferences, boolean refreshIcons) {
        Object type = preferences.getAll().get("dralalio.launcher.key.ICON_SIZE_TYPE");
        // Runs once: it does nothing when no old type is stored or a percentage already exists, so
        // a later choice is kept.
        if (!(type instanceof Integer) || preferences.contains("dralalio.launcher.key.ICON_SIZE_PERCENTAGE")) {
            return;
        }
        // Small gives 85, large gives 115, and normal or any other number gives 100.
        int percentage = (Integer) type == 0 ? 85 : (Integer) type == 2 ? 115 : 100;
        preferences.edit().putInt("dralalio.launcher.key.ICON_SIZE_PERCENTAGE", percentage).apply();
        if (refreshIcons) {
            new AppRefreshTask(AppRefreshTask.Target.ALL_ICONS, true);
        }
    }
}
