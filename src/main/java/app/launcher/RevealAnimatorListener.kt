package app.launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Shows the quick-reply popup when its reveal starts and lets later moves animate once it ends. */
class RevealAnimatorListener(private val controller: QuickReplyController) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        controller.rootView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // Set only once the reveal ends, so moves during the reveal are not animated.
        controller.animated = true
    }
}
