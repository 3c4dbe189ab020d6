package app.launcher

import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps

/** The launchable activities installed now, over all user profiles. */
class AppLookupSnapshot(private val launcherApps: LauncherApps, private val profiles: ProfileService) {
    /** The activities of the package, or of every package when it is null. */
    fun getActivities(packageName: String?): List<LauncherActivityInfo> =
        profiles.userProfiles.flatMap { launcherApps.getActivityList(packageName, it) }
}
