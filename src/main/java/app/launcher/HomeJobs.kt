package app.launcher

import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.ui.WallpaperShiftJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import java.lang.ref.WeakReference

/** Publishes the home activity as the running one (EventBus2.activity) for as long as its lifecycle scope lives. */
class HomeCollectJob(val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val running = activity.getSettings().activityCallbacks.activity
        // Weak, so the published value never keeps a destroyed activity alive.
        val reference = WeakReference<androidx.activity.ComponentActivity>(activity)
        // A reference made for this run, so the finally block can tell whether a later activity
        // has replaced it.
        running.value = reference
        try {
            // Suspends until the lifecycle scope is cancelled; the finally block then runs.
            awaitCancellation()
        } finally {
            // The identity check clears only this run's reference and leaves a newer activity's
            // entry in place.
            if (running.value === reference) running.value = null
        }
    }
}

/** Once the wallpaper's palette is known, suggests the wallpaper size for the display. */
class HomeRefreshJob(val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.wallpaperChangeHandler.awaitChange(true)
        // Runs only after the wait above returns, so the palette is known first.
        activity.wallpaperChangeHandler.updateWallpaperDimensions()
    }
}

/** Once the home activity is started, sets the wallpaper's offset for its window. */
class HomeStartedJob(val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WallpaperShiftJob(activity).invoke(scope)
    }
}

/** After the home activity returns to the home page from another page, drops the selection made there. */
class HomeReturnJob(val provider: LauncherModeProvider) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.selectedItem = null
    }
}

/** Work posted to the home list; 4 scrolls it back to the top. */
class WorkspaceTask(val workspace: HomeRecyclerController, val task: Int) : Runnable {
    override fun run() {
        when (task) {
            // Any other task number does nothing.
            4 -> workspace.recyclerView.scrollToPosition(0)
        }
    }
}
