/*
 * Reports nested-scroll overflow to its listeners. It accepts only vertical nested scrolls, passes
 * each unconsumed scroll distance on as a drag with zero velocity, and passes each unconsumed
 * fling on as a drag with zero distance.
 */
package dralalio.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** A frame that tells its listeners how far a nested scroll child is dragged past its ends. */
class ElasticDragDismissFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val listeners = mutableListOf<DragListener>()

    interface DragListener {
        fun onDrag(xDelta: Float, yDelta: Float, xVelocity: Float, yVelocity: Float)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean = axes and View.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        if (dxUnconsumed != 0 || dyUnconsumed != 0) {
            // Iterates over a copy, so a listener can add or remove listeners during its callback.
            for (listener in listeners.toList()) listener.onDrag(dxUnconsumed.toFloat(), dyUnconsumed.toFloat(), 0f, 0f)
        }
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (!consumed) {
            for (listener in listeners.toList()) listener.onDrag(0f, 0f, velocityX, velocityY)
        }
        // Returns false, so this layout never consumes the fling itself.
        return false
    }
}
