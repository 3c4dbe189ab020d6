/*
 * Removes stored app entries and workspace shortcuts whose package is not enabled for their user
 * profile, then records the cleanup time in shared preferences. Constructing an instance schedules
 * run on the database dispatcher, so creating one is enough to start the work. run resolves the
 * context, database and preferences through Koin.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.os.UserManager;

import dralalio.launcher.savesystem.Database;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import org.koin.java.KoinJavaComponent;

/** Drops the stored app entries and workspace shortcuts of packages no longer installed, then notes the time; runs on the database thread. */
public final class DatabaseCleanup implements Runnable {
    public DatabaseCleanup() {
        AuthHolder.dbDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, this);
    }

    @Override
    public void run() {
        Context context = KoinJavaComponent.get(Context.class);
        Database database = KoinJavaComponent.get(Database.class);
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        UserManager users = context.getSystemService(UserManager.class);
        try {
            // Ids are gathered first and removed with one deleteByIds call per table.
            List<Integer> staleApps = new ArrayList<>();
            for (AppEntity entity : database.items().findAll()) {
                if (!installed(launcherApps, users, entity.getComponent(), entity.getUserSerial())) {
                    staleApps.add(entity.getId());
                }
            }
            database.items().deleteByIds(staleApps);
            List<Integer> staleShortcuts = new ArrayList<>();
            for (ShortcutEntity entity : database.workspace().findAll()) {
                if (!installed(launcherApps, users, entity.packageName, entity.profileId)) {
                    staleShortcuts.add(entity.id);
                }
            }
            database.workspace().deleteByIds(staleShortcuts);
            SharedPreferences preferences = KoinJavaComponent.get(SharedPreferences.class);
            // The timestamp is written only when both tables were handled without a
            // RuntimeException. A failure is logged and leaves the previous time in place.
            preferences.edit().putLong("dralalio.launcher.key.LAST_AUTO_CLEANUP_DB_TIME", System.currentTimeMillis()).apply();
        } catch (RuntimeException e) {
            ErrorLogKt.logError(e, null);
        }
    }

    private static boolean installed(LauncherApps launcherApps, UserManager users, String packageName, long serial) {
        // A serial with no matching user, such as a removed profile, yields null and counts as not
        // installed, so its rows are deleted.
        UserHandle user = users.getUserForSerialNumber(serial);
        return user != null && launcherApps.isPackageEnabled(packageName, user);
    }
}
