/*
 * Looks up the LauncherApps service once, at construction, and keeps it beside the context it came
 * from.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.LauncherApps;

import androidx.core.content.ContextCompat;

/** Starts activities of any user profile through LauncherApps. */
public final class LauncherAppsHelper {
    public final Context context;
    public final LauncherApps launcherApps;

    public LauncherAppsHelper(Context context) {
        this.context = context;
        // ContextCompat returns null when the service is unavailable, so launcherApps may be null.
        this.launcherApps = ContextCompat.getSystemService(context, LauncherApps.class);
    }
}
