package dralalio.launcher.ui

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.launcher.BaseActivity
import app.launcher.LauncherContext
import app.launcher.LauncherModeProvider
import dralalio.launcher.model.HomeActivityLifecycleCallbacks
import app.launcher.Payload

/** The launcher activities that lay out a root view of their own under the system bars (home, pin request, icon pack). */
abstract class MainDispatcher : BaseActivity() {

    // Whether the status bar is hidden now (fullscreen).
    var hideStatusBar = false

    /** The root view of the activity's layout. */
    abstract val rootGroup: ViewGroup

    /** The quick-reply popup's views, added over the root view when first used. */
    val hotseat: app.launcher.HomeViews by lazy { app.launcher.HomeViews(this, rootGroup) }

    /** The app component as the launcher's context. */
    fun getLauncherContext(): LauncherContext = appComponent as LauncherContext

    /** The app component with the services the home activity reads (preferences, licence state, widgets...). */
    fun getSettings(): LauncherContext = getLauncherContext()

    /** The launcher's pages (home, all apps, search). */
    fun getLayoutController(): LauncherModeProvider = activityTracker

    // The view that dims the activity behind a sheet; the home activity uses its top scrim.
    var scrimView: View? = null

    // Whether the status and navigation bars draw dark icons on a light background.
    var lightSystemBars = false

    // The theme set last, so a wallpaper change can tell whether the theme must change.
    var appliedThemeRes = 0

    /** Passes the activity's resume and pause on to the home lifecycle callbacks. */
    val lifecycleDispatcher = LifecycleDispatcher()

    inner class LifecycleDispatcher {
        fun register(callbacks: HomeActivityLifecycleCallbacks) {
            // Each call adds an observer, so callbacks registered twice hear every resume and
            // pause twice.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> callbacks.onResume()
                    Lifecycle.Event.ON_PAUSE -> callbacks.onPause()
                    else -> {}
                }
            })
        }
    }

    override fun setTheme(resid: Int) {
        // Every theme is recorded, including the one set while the activity is created.
        appliedThemeRes = resid
        super.setTheme(resid)
    }

    /** Shows the soft keyboard ([show] forces it at once rather than with the window's next focus); [alwaysVisible] keeps it shown when the window is focused again. */
    fun showKeyboard(show: Boolean, alwaysVisible: Boolean) {
        // ALWAYS_VISIBLE shows the keyboard again whenever the window gains focus; VISIBLE shows
        // it when the window is next focused.
        window.setSoftInputMode(
            if (alwaysVisible) WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            else WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        if (show) {
            // With no focused view there is nothing to show the keyboard for at once.
            currentFocus?.let { inputMethodManager.showSoftInput(it, 0) }
        }
    }

    /** The system UI flags the window keeps; none by default. */
    open fun getSystemUiFlags(): Int = 0

    /** Whether the activity floats over another one (a dialog-like window) rather than filling the screen. */
    open fun isFloating(): Boolean = true

    /** Shows the status and navigation bars again, keeping the activity's own flags. */
    @Suppress("DEPRECATION")
    fun showSystemBars() {
        val decorView = window.decorView
        // The light bar flags set from the theme stay.
        val lightFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        // Only the light-bar bits of the current flags survive, so hiding or fullscreen flags are
        // dropped, and the activity's own flags are added back.
        decorView.systemUiVisibility = (decorView.systemUiVisibility and lightFlags) or getSystemUiFlags()
    }

    companion object {
        /** The home page's key, the home screen controller's payload. */
        @JvmField
        val HOME = Payload.HOME
    }

    /** Hides or shows the status bar. */
    fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
