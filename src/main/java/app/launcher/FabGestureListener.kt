package app.launcher

import android.view.GestureDetector
import android.view.MotionEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dralalio.launcher.ui.HomeActivity

/** The home floating button's gestures: an upward fling goes to the button's handler (LauncherModeProvider.fabTarget). */
class FabGestureListener(val activity: HomeActivity) : GestureDetector.SimpleOnGestureListener() {

    /** What the floating button's tap, long press and fling do; the home screen that owns the button's action sets it. */
    interface Target {
        fun onFabClick(button: FloatingActionButton)
        fun onFabLongClick(button: FloatingActionButton)
        fun onFabFling(button: FloatingActionButton, velocity: Float): Boolean
    }

    /**
     * Returning true claims the touch, so the rest of the gesture keeps arriving and a fling can
     * be detected.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Only upward flings count; the velocity is passed as a positive speed.
        if (velocityY >= 0) return false
        // With no handler set, the fling is left unhandled.
        val target = activity.launcherModeProvider.fabTarget ?: return false
        // Screen y grows downward, so an upward fling has a negative velocityY; negating it turns
        // -1800 into 1800.
        return target.onFabFling(activity.fab, -velocityY)
    }
}
