/*
 * Fills the database on the first start. Unless keepItems is set, the items, workspace and
 * appItems tables are emptied first. Every launchable activity of every user profile is then
 * gathered and sorted, with packages of the default layout first in layout order and the rest by
 * normalized label. Each app gets an item row and an appItems entry in section 3, in that order.
 * With keepItems, apps already stored for the same package, class and profile serial are skipped.
 * The boot state preference is written last, after all inserts.
 */
package app.launcher;

import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.os.UserManager;

import dralalio.launcher.savesystem.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/** Sets up the home screen on the first start: stores every app, those of the default layout first, as a favourite, then marks the boot done. */
public final class WorkspaceBootstrap {
    public WorkspaceBootstrap(LauncherContext launcherContext, boolean keepItems, List<String> defaultLayout) {
        Database database = launcherContext.getDatabase();
        if (!keepItems) {
            database.items().deleteAll();
            database.workspace().deleteAll();
            database.appItems().deleteAll();
        }
        LauncherApps launcherApps = launcherContext.context.getSystemService(LauncherApps.class);
        UserManager users = launcherContext.context.getSystemService(UserManager.class);
        Normalizer normalizer = KoinJavaComponent.get(Normalizer.class);
        List<LauncherActivityInfo> activities = new ArrayList<>();
        for (UserHandle user : users.getUserProfiles()) {
            // A null package asks LauncherApps for every launchable activity of that profile.
            activities.addAll(launcherApps.getActivityList(null, user));
        }
        // Apps of the default layout in its order, then the rest alphabetically.
        Collections.sort(activities, (a, b) -> {
            int ra = rank(defaultLayout, a);
            int rb = rank(defaultLayout, b);
            // Equal ranks fall back to labels: two apps outside the layout both rank
            // Integer.MAX_VALUE and are ordered by their normalized labels.
            return ra != rb ? Integer.compare(ra, rb) : normalizer.normalize(a.getLabel().toString(), false)
                    .compareTo(normalizer.normalize(b.getLabel().toString(), false));
        });
        List<AppEntity> entities = new ArrayList<>();
        // sortKey starts at 1 and rises only for apps that are added, so skipped apps leave no
        // gap: with three apps where the second is already stored, the keys are 1 and 2.
        int sortKey = 1;
        for (LauncherActivityInfo info : activities) {
            String packageName = info.getComponentName().getPackageName();
            String className = info.getComponentName().getClassName();
            // The profile is stored as its serial number, the same value the keepItems lookup
            // matches on.
            long serial = users.getSerialNumberForUser(info.getUser());
            if (keepItems && database.items().getDefault(packageName, className, serial) != null) {
                continue;
            }
            entities.add(new AppEntity(0, packageName, className, serial, info.getLabel().toString(), null, sortKey++,
                    0, 0, 0, info.getApplicationInfo().category, 0, 0, 0, 0, 0));
        }
        for (AppEntity entity : entities) {
            // The first boot's apps are the home page's favourites (section 3).
            database.appItems().insert(3, new InfoId((int) database.items().insert(entity), 0));
        }
        // commit() writes the preference synchronously before the constructor returns.
        launcherContext.preferences.edit().putInt("dralalio.launcher.key.BOOT_STATE", 1).commit();
    }

    private static int rank(List<String> layout, LauncherActivityInfo info) {
        int index = layout.indexOf(info.getComponentName().getPackageName());
        // Packages not in the layout rank last. A package listed twice ranks by its first place.
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
