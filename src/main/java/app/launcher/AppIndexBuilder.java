/*
 * Reconciles stored app rows with the launcher activities of every profile not in quiet mode.
 * Creating an instance starts the sync, since the constructor schedules run at once. run keys the
 * stored rows, matches each installed activity to its row, then inserts new rows, rewrites changed
 * ones and removes leftovers in one item-database session.
 */
package app.launcher;

import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.os.UserHandle;
import android.os.UserManager;

import dralalio.launcher.savesystem.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.koin.java.KoinJavaComponent;

/** Brings the stored app entries in line with the installed launcher activities of every profile, on the database thread, through the item database. */
public final class AppIndexBuilder implements Runnable {
    private final LauncherApps packages;
    private final UserManager users;
    private final Normalizer labels;
    private final AdaptiveIconSettings icons;
    private final AppUsageStats usage;
    private final Database.AppItemDao store;

    public AppIndexBuilder(LauncherApps packages, UserManager users, Normalizer labels, AdaptiveIconSettings icons,
            AppUsageStats usage, Database.AppItemDao store) {
        this.packages = packages;
        this.users = users;
        this.labels = labels;
        this.icons = icons;
        this.usage = usage;
        this.store = store;
        // Every field is assigned before this dispatch, so run sees them all even if it starts
        // before the constructor returns.
        AuthHolder.dbDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, this);
    }

    @Override
    public void run() {
        try {
            Map<String, AppEntity> stored = new HashMap<>();
            // One map lookup per activity finds its row; two rows with the same key keep only the
            // last.
            for (AppEntity entity : store.findAll()) {
                stored.put(key(entity.getComponent(), entity.getActivityLabel(), entity.getUserSerial()), entity);
            }
            List<LauncherActivityInfo> activities = new ArrayList<>();
            // The apps of a paused work profile leave the lists until it is resumed.
            ProfileService.QuietModeSnapshot quietModes = KoinJavaComponent.<ProfileService>get(ProfileService.class).createSnapshot();
            for (UserHandle user : users.getUserProfiles()) {
                if (!quietModes.isQuietModeEnabled(user)) {
                    activities.addAll(packages.getActivityList(null, user));
                }
            }
            // New apps go after the stored ones, in the alphabetical order of their normalized labels.
            Collections.sort(activities, (a, b) -> labels.normalize(a.getLabel().toString(), false)
                    .compareTo(labels.normalize(b.getLabel().toString(), false)));
            // This ends one past the highest stored sortKey, never below 1. With stored keys 3 and
            // 7, new apps get 8, 9 and so on; with no stored rows they start at 1.
            int nextSortKey = 1;
            for (AppEntity entity : stored.values()) {
                nextSortKey = Math.max(nextSortKey, entity.getSortKey() + 1);
            }
            List<AppRecord> added = new ArrayList<>();
            for (LauncherActivityInfo info : activities) {
                String packageName = info.getComponentName().getPackageName();
                String className = info.getComponentName().getClassName();
                long serial = users.getSerialNumberForUser(info.getUser());
                String title = info.getLabel().toString();
                // The value is lastUsed divided by 1000 and cast to int, the form compared with
                // the stored timestamp below.
                int lastUsed = (int) (usage.lastUsed(packageName) / 1000);
                // This uses remove rather than get: whatever stays in stored after the loop has no
                // installed activity and is deleted.
                AppEntity old = stored.remove(key(packageName, className, serial));
                if (old == null) {
                    // An id of 0 marks a row not yet inserted; label is null, and flags and sizes
                    // are 0.
                    added.add(new AppEntity(0, packageName, className, serial, title, null, nextSortKey++, lastUsed, 0,
                            iconColor(info), info.getApplicationInfo().category, 0, 0, 0, 0, 0));
                } else if (!title.equals(old.getTitle()) || lastUsed != old.getTimestamp()) {
                    added.add(new AppSnapshotRecord(old.getId(), packageName, className, serial, title, old.getLabel(), old.getSortKey(),
                            lastUsed, old.getFlags(), old.getColor(), old.getCategory(), old.getDataSize(), old.getCodeSize(),
                            old.getCacheSize(), old.getExternalSize(), old.getStateFlags()));
                }
            }
            // New and changed apps are stored through the item database, which tells its listeners (the
            // pages) of them; what is left was uninstalled or disabled.
            if (!added.isEmpty() || !stored.isEmpty()) {
                ItemDatabase items = KoinJavaComponent.get(ItemDatabase.class);
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> items.executeInSession(session -> {
                    for (AppRecord record : added) {
                        session.addApp(record);
                    }
                    for (AppEntity entity : stored.values()) {
                        session.removeItem(new InfoId(entity.getId(), 0));
                    }
                    return Unit.INSTANCE;
                }, continuation));
            }
        } catch (RuntimeException | InterruptedException e) {
            // A failure is logged and this run ends without retrying.
            ErrorLogKt.logError(e, null);
        }
    }

    /** The icon's average colour. */
    private int iconColor(LauncherActivityInfo info) {
        Bitmap bitmap = AdaptiveIconSettings.Companion.drawableToBitmap(info.getIcon(0));
        // Scaling to one filtered pixel blends the whole icon into one ARGB value; when no bitmap
        // is made, the colour is 0.
        return bitmap == null ? 0 : Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
    }

    private static String key(String packageName, String className, long serial) {
        // Stored and installed entries share this key shape, e.g. com.example/com.example.Main#0.
        return packageName + "/" + className + "#" + serial;
    }
}
