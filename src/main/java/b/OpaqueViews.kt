package b

import android.view.View
import android.view.ViewGroup

/**
 * The view that draws the widget's background: the single view with the background id, or else
 * the first view with a background down the chain of only children; null when there is none.
 */
fun WidgetHostView.findMostUpperOpaqueView(): View? {
    val backgrounds = ArrayList<View>()
    collectBackgrounds(this, backgrounds)
    // Two or more background-id views are ambiguous, so the chain of only children is searched
    // instead.
    if (backgrounds.size == 1) {
        return backgrounds[0]
    }
    var view: View = this
    // Stops at the first view without exactly one child. The host view itself is never returned.
    while (view is ViewGroup && view.childCount == 1) {
        view = view.getChildAt(0)
        if (view.background != null) {
            return view
        }
    }
    return null
}

private fun collectBackgrounds(view: View, out: MutableList<View>) {
    if (view.id == android.R.id.background) {
        out.add(view)
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            collectBackgrounds(view.getChildAt(i), out)
        }
    }
}
