package app.launcher

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Receives the gestures of the home screen's floating button: tap, fling up and long press. */
interface FabListener : FabGestureListener.Target {
    override fun onFabClick(button: FloatingActionButton)

    /** Returns whether the fling was handled. */
    override fun onFabFling(button: FloatingActionButton, velocity: Float): Boolean

    override fun onFabLongClick(button: FloatingActionButton)
}
