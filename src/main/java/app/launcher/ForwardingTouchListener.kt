package app.launcher

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat

/** Passes a view's touches to a gesture detector; mode 1 leaves them unconsumed so the view's own click and long click still work. */
class ForwardingTouchListener(val detector: GestureDetectorCompat, val mode: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The detector sees every event in both modes; only the return value depends on mode.
        val handled = detector.onTouchEvent(event)
        // Any mode other than 1 consumes exactly the events the detector handled.
        return if (mode == 1) false else handled
    }
}
