/*
 * Launcher entries for app components, built on BaseShortcutItem. LauncherItem wraps a
 * LauncherActivityInfo; ActivityItem wraps an ActivityInfo plus the PackageManager needed to read
 * it. Each subclass derives a ComponentKey and label and passes them up. The AppItem constructor
 * turns them into the base item's session key, id and title. loadIcon fetches the raw drawable
 * from the wrapped info and always runs it through iconLoader.processIcon.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

public abstract class AppItem extends BaseShortcutItem {
    public final ComponentKey componentKey;
    public final IconPackFactory iconLoader;

    @Override
    public void launch(LauncherContext launcherContext, View view, ItemHolder holder, Bundle payloads) {
        // Binding is handled elsewhere; calling launch on any AppItem always throws.
        throw new UnsupportedOperationException();
    }

    public static final class LauncherItem extends AppItem {
        public final LauncherActivityInfo launcherInfo;

        public LauncherItem(LauncherActivityInfo launcherActivityInfo, int id, IconPackFactory iconLoader, Context context, Analytics analytics, IconRepository iconRepository, Database database, AdaptiveIconSettings adaptiveIconSettings, CoroutineScope itemScope, ProfileService profiles) {
            // The ComponentKey is built from the LauncherActivityInfo itself, and the label is
            // whatever getLabel returns.
            super(new ComponentKey(launcherActivityInfo), launcherActivityInfo.getLabel(), id, iconLoader, context, analytics, iconRepository, database, adaptiveIconSettings, itemScope, profiles);
            this.launcherInfo = launcherActivityInfo;
        }

        @Override
        public Drawable loadIcon(Context context) {
            // The icon is requested at the density stored in the icon loader, not the context's.
            Drawable icon = this.launcherInfo.getIcon(this.iconLoader.densityDpi);
            return this.iconLoader.processIcon(icon);
        }
    }

    public AppItem(ComponentKey componentKey, CharSequence label, int id, IconPackFactory iconLoader, Context context, Analytics analytics, IconRepository iconRepository, Database database, AdaptiveIconSettings adaptiveIconSettings, CoroutineScope itemScope, ProfileService profiles) {
        // Only the package name, not the activity class, goes into the SessionKey, paired with the
        // component key's handle. The label must be non-null because toString is called on it.
        super(new SessionKey(componentKey.componentName.getPackageName(), componentKey.handle), new InfoId(id, 5), label.toString(), "#", 0, IconSource.DEFAULT, 0, context, analytics, iconRepository, database, adaptiveIconSettings, itemScope, profiles);
        this.componentKey = componentKey;
        this.iconLoader = iconLoader;
    }

    /**
     * An app entry built from a raw ActivityInfo; the user handle comes from the profiles, not the
     * activity.
     */
    public static final class ActivityItem extends AppItem {
        public final ActivityInfo activityInfo;
        public final PackageManager packageManager;

        public ActivityItem(ActivityInfo activityInfo, PackageManager packageManager, int id, IconPackFactory iconLoader, Context context, Analytics analytics, IconRepository iconRepository, Database database, AdaptiveIconSettings adaptiveIconSettings, CoroutineScope itemScope, ProfileService profiles) {
            // The label is resolved through PackageManager.loadLabel; the handle is the profiles'
            // current user.
            super(new ComponentKey(activityInfo.packageName, activityInfo.name, profiles.getCurrentUser()), activityInfo.loadLabel(packageManager), id, iconLoader, context, analytics, iconRepository, database, adaptiveIconSettings, itemScope, profiles);
            this.activityInfo = activityInfo;
            this.packageManager = packageManager;
        }

        @Override
        public Drawable loadIcon(Context context) {
            // ActivityInfo.loadIcon takes no density, unlike the LauncherItem path, so only the
            // PackageManager decides the resolution.
            Drawable icon = this.activityInfo.loadIcon(this.packageManager);
            return this.iconLoader.processIcon(icon);
        }
    }
}
