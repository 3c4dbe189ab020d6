package dralalio.launcher.ui

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.os.Message
import android.os.RemoteException
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.launcher.AppLog
import app.launcher.CloseAnimationContract
import app.launcher.ViewPool
import dralalio.launcher.R

/** Answers a gesture-navigation close-app request: tells the closing app where on the home screen its window shrinks to. */
class CloseAppAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var homeActivity: HomeActivity? = null
    var contract: CloseAnimationContract? = null

    /** Sends the end position: an icon-sized square in the middle of the home screen. */
    fun start() {
        // Both the activity and the request must be set; otherwise nothing is sent.
        val activity = homeActivity ?: return
        val request = contract ?: return
        val root = activity.rootGroup
        val size = resources.getDimension(R.dimen.default_app_icon_size)
        val location = IntArray(2)
        root.getLocationOnScreen(location)
        // The square is centred on the root view in screen coordinates. For example, a root at (0,
        // 100) sized 1080×2000 with a 150 px icon gives left 465 and top 1025.
        val left = location[0] + (root.width - size) / 2f
        val top = location[1] + (root.height - size) / 2f
        val result = Bundle()
        result.putParcelable("gesture_nav_contract_icon_position", RectF(left, top, left + size, top + size))
        val message = Message.obtain()
        // The request's fields, including replyTo, are copied first, and the data is set
        // afterwards so the copy doesn't replace the result.
        message.copyFrom(request.callback)
        message.data = result
        try {
            message.replyTo.send(message)
        } catch (e: RemoteException) {
            AppLog.warn("Close animation reply failed")
        }
    }

    /** Leaves the root view and goes back to the activity's view pool. */
    fun reset() {
        val activity = homeActivity
        // With the contract cleared, a later start() sends nothing until a new request is set.
        contract = null
        (parent as? ViewGroup)?.removeView(this)
        if (activity != null) {
            val pool: ViewPool.Pool? = activity.viewPool.pools.get(R.layout.close_app_animation_view)
            // The pool has a fixed size; when it is full, the view is dropped.
            if (pool != null && pool.size < pool.views.size) {
                pool.views[pool.size++] = this
            }
        }
        // The activity is cleared last because the pool lookup above needs it.
        homeActivity = null
    }
}
