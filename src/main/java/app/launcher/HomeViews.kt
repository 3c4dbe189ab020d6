/*
 * Builds the quick-reply popup's view tree in code under a root that starts hidden and covers the
 * parent. A header row has a title, edit, clear-all and dismiss controls. Below it, a notification
 * list sits in an elastic drag layout, followed by a stub for widget resizing and a reply row that
 * starts hidden. The children carry resource ids so a controller can find them by id. Screen
 * measure changes are passed on to the activity's presenter.
 */
package app.launcher

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.dialog.DialogDismissView
import dralalio.launcher.ui.ElasticDragDismissFrameLayout

/** The home screen's quick-reply popup views, built once over the activity's root: header, notification list and reply field. */
class HomeViews(activity: Activity, parent: ViewGroup) {
    // True while a popup controller uses these views.
    var attached = false

    /**
     * Kept GONE until a controller shows it.
     */
    val rootView: FrameLayout = FrameLayout(activity)
    val replyContainer = ConstraintLayout(activity)
    val dragLayout = ElasticDragDismissFrameLayout(activity)
    val recyclerView = RecyclerView(activity)
    val replyEditText = EditText(activity)

    init {
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

        val header = LinearLayout(activity)
        // Width 0 with weight 1 gives the title the space left after the three controls.
        header.addView(TextView(activity).apply { id = R.id.header_text_view }, LinearLayout.LayoutParams(0, wrap, 1f))
        header.addView(ImageView(activity).apply { id = R.id.edit_view; setImageResource(android.R.drawable.ic_menu_edit) })
        header.addView(ImageView(activity).apply { id = R.id.clear_all_view; setImageResource(android.R.drawable.ic_menu_delete) })
        header.addView(DialogDismissView(activity, null).apply { id = R.id.dismiss_view }, LinearLayout.LayoutParams(wrap, wrap))
        column.addView(header, LinearLayout.LayoutParams(match, wrap))

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Its height 0 and weight 1 give the drag area whatever height the column has left after
        // its other rows.
        dragLayout.addView(recyclerView, FrameLayout.LayoutParams(match, wrap))
        column.addView(dragLayout, LinearLayout.LayoutParams(match, 0, 1f))

        // The stub takes no room until it is inflated with the resize layout.
        column.addView(ViewStub(activity, R.layout.quick_reply_widget_resize).apply { id = R.id.action_widget_resize_stub }, LinearLayout.LayoutParams(match, wrap))

        // Hidden until the reply row is shown.
        val replyGroup = LinearLayout(activity).apply { id = R.id.reply_group; visibility = View.GONE }
        replyEditText.id = R.id.reply_box
        replyGroup.addView(replyEditText, LinearLayout.LayoutParams(0, wrap, 1f))
        replyGroup.addView(AppCompatImageView(activity).apply { id = R.id.reply_button_send; setImageResource(android.R.drawable.ic_menu_send) })
        column.addView(replyGroup, LinearLayout.LayoutParams(match, wrap))

        // Tying the column to both the top and the bottom centres it vertically. constrainedHeight
        // keeps its wrap-content height within the container.
        replyContainer.addView(column, ConstraintLayout.LayoutParams(match, wrap).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            constrainedHeight = true
        })
        rootView.addView(replyContainer, FrameLayout.LayoutParams(match, wrap))
        rootView.visibility = View.GONE
        parent.addView(rootView, ViewGroup.LayoutParams(match, match))
        // The popup shown in this activity follows the screen measures (keyboard, height).
        val host = activity as? ControllerContext
        org.koin.java.KoinJavaComponent.get<LayoutMetrics>(LayoutMetrics::class.java).addListener(object : LayoutMetrics.Listener {
            override fun onHeightChanged(metrics: LayoutMetrics) {
                host?.presenter?.onLayoutMetricsChanged(metrics)
            }

            override fun onImeInsetChanged(metrics: LayoutMetrics) {
                host?.presenter?.onLayoutMetricsChanged(metrics)
            }
        }, false)
    }
}
