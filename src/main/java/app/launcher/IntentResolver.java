package app.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Finds the activity that an action and category resolve to. */
public final class IntentResolver {
    private IntentResolver() {
    }

    /**
     * Null when no activity matches; flags go straight to PackageManager.resolveActivity, e.g.
     * MATCH_DEFAULT_ONLY.
     */
    public static ResolveInfo resolveActivity(String action, String category, PackageManager packageManager, int flags) {
        return packageManager.resolveActivity(new Intent(action).addCategory(category), flags);
    }
}
