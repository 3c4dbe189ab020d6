package app.launcher

import android.view.View
import dralalio.launcher.ui.HomeActivity

/** A long press on the home floating button goes to the button's handler. */
class FabLongClickListener(val activity: HomeActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Returning false with no handler leaves the long press unconsumed.
        val target = activity.launcherModeProvider.fabTarget ?: return false
        target.onFabLongClick(activity.fab)
        // Consumed, so the view does not also treat the press as a tap.
        return true
    }
}
