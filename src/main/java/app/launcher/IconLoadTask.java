/*
 * Finds the icon an installed pack draws for one item's app and stores it as the item's custom
 * icon. run builds the pack's provider, asks it for each of the app's launcher activities in turn,
 * and hands the first icon found to the IconPackController, which saves it and redraws the app
 * icons.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;

import java.util.List;

import org.koin.java.KoinJavaComponent;

/** Sets an item's custom icon to the icon the given pack draws for the item's app. */
public final class IconLoadTask implements Runnable {
    public final Context context;
    public final IconPackResources pack;
    public final BaseShortcutItem item;

    public IconLoadTask(Context context, IconPackResources pack, BaseShortcutItem item) {
        this.context = context;
        this.pack = pack;
        this.item = item;
    }

    @Override
    public void run() {
        // A null dark mode keeps the pack context's configuration; a null provider means the pack
        // is not installed.
        IconPackIconProvider provider = IconPackController.Companion.create(pack.context, pack.packageName, null);
        if (provider == null) {
            return;
        }
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        List<LauncherActivityInfo> activities = launcherApps.getActivityList(item.sessionKey.packageName, item.sessionKey.user);
        // When no activity gets an icon, the item keeps its current icon.
        for (LauncherActivityInfo activity : activities) {
            Drawable icon = provider.loadIcon(activity, null);
            if (icon != null) {
                KoinJavaComponent.<IconPackController>get(IconPackController.class).applyIcon(item, icon);
                return;
            }
        }
    }
}
