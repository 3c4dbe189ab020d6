package app.launcher;

import android.app.Activity;

/** One life of the home activity: when it began, logged to analytics once. */
public final class HomeSession {
    public final LauncherContext launcherContext;
    public final Activity activity;
    /**
     * Taken when the object is built, in wall-clock milliseconds.
     */
    public final long startTime = System.currentTimeMillis();

    public HomeSession(LauncherContext launcherContext, Activity activity) {
        this.launcherContext = launcherContext;
        this.activity = activity;
        // Logged from the constructor, so once per session object.
        launcherContext.analytics.log("home_activity_created");
    }
}
