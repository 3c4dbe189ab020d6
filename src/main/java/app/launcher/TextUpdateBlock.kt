package app.launcher

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** The second half of a TextAnimator change: after the pause, sets the owner's pending text and fades the view back in. */
class TextUpdateBlock(
    private val textView: TextView,
    private val owner: TextAnimator,
    private val delay: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delay)
        // Read only now, so the latest text given during the pause wins.
        textView.text = owner.pendingText
        // Clears the listener; the fade-out's listener would otherwise fire again when this fade
        // ends.
        textView.animate().alpha(1f).setDuration(150L).setListener(null)
    }
}
