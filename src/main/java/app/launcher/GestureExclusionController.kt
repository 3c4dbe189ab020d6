package app.launcher

import android.content.SharedPreferences
import android.graphics.Rect
import android.view.View
import dralalio.launcher.ui.HomeActivity

/** Keeps the system back gesture off the scrollbar strip at the screen's edge while the home page shows, so the handle can be dragged. */
class GestureExclusionController(
    val activity: HomeActivity,
    gridMetrics: GridMetrics,
    val preferences: SharedPreferences,
    val excludeManager: GestureExcludeManager,
    val modeProvider: LauncherModeProvider
) : View.OnLayoutChangeListener {

    /**
     * Recomputes on grid measure changes, on the handle's own layout and on page switches, since
     * each can move or hide the strip.
     */
    init {
        gridMetrics.listeners.add(Runnable { update() })
        activity.scrollbarHandle.addOnLayoutChangeListener(this)
        modeProvider.events.observe(activity) { update() }
    }

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        update()
    }

    fun update() {
        val handle = activity.scrollbarHandle
        // Only the home page with a visible handle gets an exclusion. Any other page, or an
        // invisible or gone handle, clears the list.
        excludeManager.excludes.value = if (modeProvider.payload == Payload.HOME && handle.visibility == View.VISIBLE) {
            // A new Rect copying the handle's bounds, in its parent's coordinates.
            listOf(Rect(handle.left, handle.top, handle.right, handle.bottom))
        } else {
            emptyList()
        }
    }
}
