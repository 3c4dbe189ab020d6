package app.launcher;

import android.content.Context;
import android.content.res.Resources;

import dralalio.launcher.R;

/** Looks up string resources by name. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The package the app's resources are under, or the context's package if that can't be read. */
    public static String getPackageId(Context context) {
        try {
            // Any known resource of the app gives the package its resources are under, which can
            // differ from the context's package name.
            return context.getResources().getResourcePackageName(R.string.error_unknown);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }

    /** The string resource of that name in that package, or null when there is none. */
    public static String getString(String name, Resources resources, String packageId) {
        int id = resources.getIdentifier(name, "string", packageId);
        // getIdentifier returns 0 when no such resource exists.
        if (id == 0) {
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
