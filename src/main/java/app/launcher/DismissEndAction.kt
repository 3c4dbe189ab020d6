package app.launcher

import android.view.View

/** Hides the quick-reply popup once its shrink ends and restores the container for the next opening. */
class DismissEndAction(private val controller: QuickReplyController, private val id: Int) : Runnable {
    override fun run() {
        val container = controller.replyContainer
        controller.rootView.visibility = View.GONE
        // Reset only after the root is hidden, so the jump back to full size is never seen.
        container.scaleX = 1f
        container.scaleY = 1f
        container.alpha = 1f
        controller.homeViews.attached = false
    }
}
