package app.launcher

import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Vibrator
import kotlinx.coroutines.CoroutineScope

/** What the home screen hands its floating-button controller. */
class FabDependencies(
    @JvmField val host: LauncherContext,
    @JvmField val dialogManager: AsyncTasks,
    @JvmField val styleSource: FabHolder,
    @JvmField val scope: CoroutineScope,
    @JvmField val iconCache: IconCache,
    @JvmField val launcherApps: LauncherApps,
    @JvmField val packageManager: PackageManager,
    @JvmField val preferences: SharedPreferences,
    @JvmField val stateHolder: StateHolder,
    @JvmField val slots: ContentService,
    @JvmField val config: FabHolder,
    @JvmField val resources: Resources,
    @JvmField val vibrator: Vibrator,
)
