package dralalio.launcher.ui

import kotlinx.coroutines.CoroutineScope

/** Sets the wallpaper's offset for the home window again (the shift setting decides it); waits for the window when it is not attached yet. */
class WallpaperShiftJob(val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val decorView = activity.window.decorView
        // Posted so it runs once the view is attached; before that windowToken is null and no
        // offset is set.
        decorView.post {
            // A null token skips the call.
            decorView.windowToken?.let { activity.wallpaperChangeHandler.setWallpaperOffset(it) }
        }
    }
}
