/*
 * Builds its own view tree in code: a vertical column with the preview frame on top, then the
 * title, then the description, which starts hidden. Inside the frame the image and the
 * live-preview container fill the same space, the container drawn above the image.
 */
package app.launcher

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Row of the widget chooser: title, optional description and a preview frame (static image or live preview). */
class WidgetPreviewHolder private constructor(
    view: LinearLayout,
    @JvmField val titleView: TextView,
    @JvmField val descriptionView: TextView,
    @JvmField val previewFrame: FrameLayout,
    @JvmField val previewImage: ImageView,
    @JvmField val previewContainer: FrameLayout,
) : ItemHolder(view) {

    /**
     * Makes every view from the parent's context without adding anything to the parent.
     */
    constructor(parent: ViewGroup) : this(
        LinearLayout(parent.context),
        TextView(parent.context),
        TextView(parent.context),
        FrameLayout(parent.context),
        ImageView(parent.context),
        FrameLayout(parent.context),
    )

    init {
        view.orientation = LinearLayout.VERTICAL
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
        previewFrame.addView(previewImage, FrameLayout.LayoutParams(match, match, Gravity.CENTER))
        // Added second, so whatever the container holds is drawn over the static image.
        previewFrame.addView(previewContainer, FrameLayout.LayoutParams(match, match, Gravity.CENTER))
        view.addView(previewFrame, LinearLayout.LayoutParams(match, wrap))
        view.addView(titleView, LinearLayout.LayoutParams(match, wrap))
        view.addView(descriptionView, LinearLayout.LayoutParams(match, wrap))
        descriptionView.visibility = View.GONE
    }

    /**
     * Sets only the image; anything already in the preview container stays and is still drawn
     * above it.
     */
    fun bindStaticPreview(widgetInfo: WidgetItem) {
        previewImage.setImageDrawable(widgetInfo.loadIcon(context))
    }
}
