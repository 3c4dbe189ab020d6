package app.launcher

import android.content.Intent
import android.graphics.Rect
import android.view.View

/** Readies an intent to start another app's activity from a view: a new task (cleared when asked), the extra flags, and the view's screen bounds. */
fun prepareLaunchIntent(intent: Intent, clearTask: Boolean, extraFlags: Int, view: View?) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or extraFlags)
    // CLEAR_TASK takes effect only together with NEW_TASK, which is always set above.
    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    if (view != null) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Bounds are in screen coordinates. For example, a 48 by 48 view at (100, 200) gives
        // 100,200 to 148,248.
        intent.sourceBounds = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}

/** Marks an intent to start another app's activity from the launcher: in a new task. */
fun Intent.addLaunchFlags() {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
