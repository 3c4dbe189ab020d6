package dralalio.launcher.ui

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.launcher.BaseActivity
import app.launcher.LauncherContext
import app.launcher.Payload

/** The launcher activities that lay out a root view of their own under the system bars (home, pin request, icon pack). */
abstract class MainDispatcher : BaseActivity() {

    // Whether the status bar is hidden now (fullscreen).
    var hideStatusBar = false

    /** The root view of the activity's layout. */
    abstract val rootGroup: ViewGroup

    /** The app component as the launcher's context. */
    fun getLauncherContext(): LauncherContext = appComponent as LauncherContext

    /** The system UI flags the window keeps; none by default. */
    open fun getSystemUiFlags(): Int = 0

    /** Whether the activity floats over another one (a dialog-like window) rather than filling the screen. */
    open fun isFloating(): Boolean = true

    /** Shows the status and navigation bars again, keeping the activity's own flags. */
    @Suppress("DEPRECATION")
    fun showSystemBars() {
        window.decorView.systemUiVisibility = getSystemUiFlags()
    }

    companion object {
        /** The home page's key, the home screen controller's payload. */
        @JvmField
        val HOME = Payload.HOME
    }

    /** Hides or shows the status bar. */
    fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
