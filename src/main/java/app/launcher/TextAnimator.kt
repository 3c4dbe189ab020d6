package app.launcher

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope

/** Changes a TextView's text with a fade: out, a pause of delay ms, then back in with the new text. */
class TextAnimator(@JvmField val scope: CoroutineScope) {
    @JvmField
    var pendingText: CharSequence? = null

    fun animateText(textView: TextView, text: CharSequence?, delay: Long) {
        // Stored before fading, so a later call replaces text an earlier fade has not yet shown.
        pendingText = text
        textView.animate().alpha(0f).setDuration(150L).setListener(AnimationEndListener(this, textView, delay))
    }
}
