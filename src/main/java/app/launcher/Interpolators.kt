package app.launcher

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

/** The launcher's animation curves: views leaving the screen speed up as they go. */
object Interpolators {
    @JvmField
    val interpolator: Interpolator = FastOutLinearInInterpolator()
}
