package app.launcher

import androidx.lifecycle.Observer
import dralalio.launcher.theming.BackgroundTintView
import dralalio.launcher.ui.HomeActivity

/** Observers that apply a value to a view or the home activity: 3 the background tint, 6 immersive mode. */
class ViewObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Other kinds do nothing.
        when (kind) {
            3 -> {
                val view = target as BackgroundTintView
                // A null or non-Int value throws here.
                view.tintColor = value as Int
                view.invalidate()
            }
            6 -> {
                val activity = target as HomeActivity
                // Anything but true, null included, turns immersive mode off.
                activity.immersiveMode = value == true
                activity.updateStatusBarVisibility()
                // Applies the navigation bar flags, which follow immersive mode.
                activity.showSystemBars()
            }
        }
    }
}
