package app.launcher

import android.view.View
import kotlinx.coroutines.delay

suspend fun SlidingPanel.animateViewTask() {
    val view = findTitleView()
    view?.elevation = 0f
    // Start the panel just below the container and slide it up into view.
    panel.y = container.height.toFloat()
    panel.visibility = View.VISIBLE
    slider.updateSize(container.height - panel.height)
    Animations.awaitSlide(slider)
    delay(400)
    // Selection waits until the slide and the 400 ms pause have finished.
    if (view != null) {
        selectedView = view
        select(view)
    }
}
