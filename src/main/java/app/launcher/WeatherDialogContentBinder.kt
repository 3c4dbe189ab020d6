/*
 * Builds a text cell per forecast item of the manager, its optional icon above the label, lays the
 * cells in a horizontal row inside a scroll view, and puts that in place of whatever the sheet's
 * content view held.
 */
package app.launcher

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/** Fills the weather sheet's content with the sample forecast row, dimmed while the weather is off. */
class WeatherDialogContentBinder(
    private val isWeatherEnabled: Boolean,
    private val manager: WeatherManager
) : (SimpleSheetController, View) -> Unit {
    override fun invoke(controller: SimpleSheetController, view: View) {
        val context = view.context
        // Eight dp in pixels, truncated: at density 2.75 this is 22.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        for (item in manager.forecastItems) {
            row.addView(TextView(context).apply {
                text = item.label
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                item.iconResId?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(0, it, 0, 0) }
            })
        }
        val scroll = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            alpha = if (isWeatherEnabled) 1f else 0.5f
            addView(row)
        }
        // Fails on a content view that is not a ViewGroup.
        val container = view as ViewGroup
        // Clearing first means binding the same view again shows one row, not a second.
        container.removeAllViews()
        container.addView(scroll, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
