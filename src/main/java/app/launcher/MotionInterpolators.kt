/*
 * Holds one decelerate and one accelerate interpolator, exposed to Java as static fields.
 */
package app.launcher

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

/** The interpolators popups move with. */
object MotionInterpolators {
    @JvmField val decelerate = DecelerateInterpolator()
    @JvmField val accelerate = AccelerateInterpolator()
}
