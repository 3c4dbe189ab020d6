package app.launcher

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a layout with this group as parent, without attaching the result. */
fun ViewGroup.inflate(layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

fun ViewGroup.childAt(index: Int): View = getChildAt(index)

/** The view's bounds on screen, as launches pass them for the opening animation. */
fun View.getBounds(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Same as ViewBounds.of: the location is on screen, not in the window.
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}
