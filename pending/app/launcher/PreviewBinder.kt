/*
 * Fills a preview row with an item's icon and label, then, after a pause and an animation of the
 * white space, rewrites the title as the label joined with a relative time and reveals a message
 * line and a divider. Every step runs in order within one suspend call.
 */
package app.launcher

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import dralalio.launcher.R
import kotlinx.coroutines.delay

suspend fun bindPreview(
    provider: Provider,
    state: PreviewState,
    iconView: ImageView,
    titleView: TextView,
    whiteSpace: ViewGroup,
    textView: AppCompatTextView,
    line: View,
) {
    val database = state.tempState.database
    // If compute yields null, the function returns before any view is touched.
    val item = Provider.compute(provider, database) ?: return

    iconView.setImageDrawable(item.loadIcon(iconView.context))
    titleView.text = item.label

    // Pause, then animate the white space and wait until the animation has ended.
    delay(400L)
    Animations.animate(whiteSpace, 300L).awaitEnd()

    // Starting a delayed transition on the root makes the title and visibility changes below
    // animate together.
    TransitionManager.beginDelayedTransition(state.transitionRoot)
    titleView.text = state.activity.formatText(R.string.concatenation_dot, 0, 0, item.label,
        RelativeTime(state.activity, System.currentTimeMillis()).compute())
    textView.isVisible = true
    line.isVisible = true
    textView.text = state.activity.formatText(R.string.concatenation_dot, R.string.notification_onboarding_button_preview_sender,
         R.string.notification_onboarding_button_preview_message)
}
