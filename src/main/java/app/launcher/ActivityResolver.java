package app.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Resolves the activity that answers an action and category, e.g. the current home app. */
public final class ActivityResolver {
    private ActivityResolver() {
    }

    /**
     * Returns null when no activity matches; flags go straight to PackageManager.resolveActivity.
     */
    public static ResolveInfo resolveActivity(String action, String category, PackageManager packageManager, int flags) {
        return packageManager.resolveActivity(new Intent(action).addCategory(category), flags);
    }
}
