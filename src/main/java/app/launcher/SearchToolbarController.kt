package app.launcher

import android.content.ActivityNotFoundException
import android.content.Intent
import android.app.SearchManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.MainDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The search toolbar above the home list: a search field in a box at the top of the home layout, shown on the search page; its box bounds the list's top padding in icon-pack mode. */
class SearchToolbarController(
    val activity: MainDispatcher,
    val launcherContext: LauncherContext,
    val recyclerView: RecyclerView,
    val provider: SearchAppProvider
) : KoinComponent {
    private val layoutMetrics: LayoutMetrics = get()
    val toolbarBox: View = FrameLayout(activity)
    val searchField: EditText = EditText(activity)

    // The toolbar is shown on the search page only.
    val isToolbarEnabled: Boolean
        get() = launcherContext.activityTracker.payload == Payload.SEARCH
    val isToolbarHidden: Boolean
        get() = toolbarBox.visibility != View.VISIBLE

    init {
        searchField.isSingleLine = true
        searchField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A search from the keyboard goes to the web search app, when one is installed.
        searchField.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && provider.config.isAvailable) {
                val intent = Intent(Intent.ACTION_WEB_SEARCH)
                    .putExtra(SearchManager.QUERY, v.text.toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    AppLog.warn("No web search app")
                }
                true
            } else {
                false
            }
        }
        (toolbarBox as FrameLayout).addView(
            searchField,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val margin = activity.resources.getDimensionPixelOffset(R.dimen.toolbar_box_margin_horizontal)
        val params = ConstraintLayout.LayoutParams(0, activity.resources.getDimensionPixelSize(R.dimen.material56))
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.marginStart = margin
        params.marginEnd = margin
        toolbarBox.visibility = View.GONE
        activity.rootGroup.addView(toolbarBox, params)
    }

    /** Shows the box on the search page, below the status bar by the toolbar margin. */
    fun updateLayout() {
        toolbarBox.visibility = if (isToolbarEnabled) View.VISIBLE else View.GONE
        val params = toolbarBox.layoutParams as ViewGroup.MarginLayoutParams
        val top = layoutMetrics.systemInsets.top + layoutMetrics.toolbarBoxMargin
        if (params.topMargin != top) {
            params.topMargin = top
            toolbarBox.layoutParams = params
        }
    }
}
