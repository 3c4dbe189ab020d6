package app.launcher

import android.animation.Animator

/** A posted step of the quick-reply popup: 5 starts the reveal animator, 4 places the popup again after a move. */
class ApplyEndAction(private val target: Any, private val id: Int) : Runnable {
    override fun run() {
        // Any other id does nothing. The target's type must match its id, or the cast throws.
        when (id) {
            5 -> (target as Animator).start()
            4 -> (target as QuickReplyController).updatePosition()
        }
    }
}
