/*
 * Loads launcher icons from an icon pack by looking up a drawable name for each activity's
 * component in a map. It then resolves that name to a resource id in the pack package and loads
 * it.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

import java.util.Map;

public class IconPackIconProvider extends IconPackResources {
    public final Map<String, String> iconNames;
    public final String iconDirectory;
    public final String resourcePackage;
    public final String iconPrefix;
    public final float iconScale;
    public IconCache iconCache;

    public IconPackIconProvider(
            Context context,
            String packageName,
            Map<String, String> iconNames,
            String iconDirectory,
            String resourcePackage,
            String iconPrefix,
            float iconScale) {
        super(context, packageName);

        this.iconNames = iconNames;
        this.iconDirectory = iconDirectory;
        this.resourcePackage = resourcePackage;
        this.iconPrefix = iconPrefix;
        this.iconScale = iconScale;
    }

    public Drawable loadIcon(LauncherActivityInfo activity, IconRequest request) {
        // The key is ComponentName.toString(), the form ComponentInfo{package/class}, so map keys
        // must use that form or the lookup returns null.
        String iconName = iconNames.get(activity.getComponentName().toString());
        Drawable icon = null;

        if (iconName != null) {
            int drawableId = 0;

            // Lookup exceptions are logged and leave the id at 0, the same result getIdentifier
            // gives for a missing name.
            try {
                drawableId = getResources().getIdentifier(iconName, "drawable", packageName);
            } catch (Exception e) {
                Logger.logException(e);
            }

            // Zero means no matching drawable, and the method then returns null instead of
            // loading.
            if (drawableId != 0) {
                icon = loadDrawable(drawableId);
            }
        }

        return icon;
    }
}
