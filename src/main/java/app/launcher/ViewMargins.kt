package app.launcher

import android.view.View
import android.view.ViewGroup

/** Sets relative (start/end) margins on a view with margin layout params, relaying out only on change. */
fun View.setMarginsCompat(start: Int, top: Int, end: Int, bottom: Int) {
    // Views without margin layout params are left alone.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (params.marginStart == start && params.topMargin == top
        && params.marginEnd == end && params.bottomMargin == bottom
    ) return
    params.marginStart = start
    params.topMargin = top
    params.marginEnd = end
    params.bottomMargin = bottom
    // Reassigning requests a layout, hence the early return when nothing changed.
    layoutParams = params
}
