/*
 * Suspends while the referenced view fades to transparent and shrinks to 80% over 250 ms, then
 * removes it from the activity's root view.
 */
package app.launcher

import android.view.View
import dralalio.launcher.ui.HomeActivity
import kotlin.jvm.internal.Ref

suspend fun fadeOutAndRemove(viewRef: Ref.ObjectRef<View>, activity: HomeActivity) {
    viewRef.element
            .animate()
            .alpha(0.0f)
            .setInterpolator(Interpolators.interpolator)
            .setDuration(250L)
            .scaleX(0.8f)
            .scaleY(0.8f)
            .awaitAnimation()

    activity.rootView.removeView(viewRef.element)
}
