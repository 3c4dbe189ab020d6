/*
 * Applies each animator frame to the target: kind 0 sets a VoteResultsView's draw progress from a
 * Float, any other kind passes the current tint and an Int value to combineColors.
 */
package b

import android.animation.ValueAnimator
import android.view.View
import dralalio.launcher.stream.VoteResultsView
import dralalio.launcher.theming.BackgroundTintView

class AnimationUpdateListener(val target: View, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                (target as VoteResultsView).drawState.progress = animation.animatedValue as Float; target.invalidate()
            }
            else -> { (target as BackgroundTintView).run { this.tintColor = combineColors(tintColor, animation.animatedValue as Int); invalidate() } }
        }
    }
}
