package app.launcher

import android.content.ActivityNotFoundException
import android.content.Intent
import android.app.SearchManager
import android.view.View
import android.view.ViewGroup
import android.text.Editable
import android.text.TextWatcher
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
    // The results of the text typed so far; SuggestionProvider hands each state's rows to it.
    val results = SearchResultsHolder()
    /**
     * Replaced whole and followed by notifyDataSetChanged, so the adapter never sees the list
     * change under it.
     */
    private var rows: List<ListItem> = emptyList()
    val resultsAdapter = object : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount() = rows.size
        override fun getItemViewType(position: Int) = rows[position].viewType
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = ResultViewHolder.create(parent)
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val row = rows[position]
            row.bindViewHolder(holder)
            // Set on every bind, since a recycled holder may last have shown another row.
            holder.itemView.setOnClickListener { row.onClick(holder, it) }
        }
    }

    // The toolbar is shown on the search page only.
    val isToolbarEnabled: Boolean
        get() = launcherContext.activityTracker.payload == Payload.SEARCH
    /**
     * Both INVISIBLE and GONE count as hidden.
     */
    val isToolbarHidden: Boolean
        get() = toolbarBox.visibility != View.VISIBLE

    init {
        searchField.isSingleLine = true
        searchField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A search from the keyboard goes to the web search app, when one is installed.
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, clearing included, runs a new search.
            override fun afterTextChanged(s: Editable) = search(s.toString())
        })
        // Always draws results.target, the state of the latest search.
        results.listener = Callback { showResults(it.target) }
        searchField.setOnEditorActionListener { v, actionId, _ ->
            // Enter opens the first app or shortcut found.
            val first = rows.firstOrNull() as? SuggestionItem
            // Only the keyboard's search action is handled; other actions return false and keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && first != null) {
                first.info.item.launch(launcherContext, v)
                true
            } else if (actionId == EditorInfo.IME_ACTION_SEARCH && provider.config.isAvailable) {
                val intent = Intent(Intent.ACTION_WEB_SEARCH)
                    .putExtra(SearchManager.QUERY, v.text.toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // The app can disappear between the check and the start, so the exception is
                    // caught instead of ending the activity.
                    AppLog.warn("No web search app")
                }
                // Counts as handled even when no app took the search.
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
        // Width 0 between start and end constraints lets the box span the parent less its margins.
        val params = ConstraintLayout.LayoutParams(0, activity.resources.getDimensionPixelSize(R.dimen.material56))
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.marginStart = margin
        params.marginEnd = margin
        // Starts hidden; updateLayout shows it on the search page.
        toolbarBox.visibility = View.GONE
        activity.rootGroup.addView(toolbarBox, params)
    }

    /**
     * Matches the query against the labels of the apps and shortcuts (hidden apps included) and of the search app's
     * shortcuts for them; a query that only extends the last one narrows the last results.
     */
    fun search(query: String) {
        // Read before the new state replaces it.
        val last = results.target
        val state = SearchState(query, results)
        results.target = state
        val normalizer = get<Normalizer>()
        val all = launcherContext.getItemDatabase().allItems
        val entries = all.map {
            // Category in the high 32 bits, position below: category 1 and position 2 give
            // 4294967298.
            Entry(Entry.Id((it.id.category.toLong() shl 32) + it.id.position), normalizer.normalize(it.label, false), it)
        } + get<SesameIntegration>().getShortcuts(all).map {
            // The search app's shortcuts have ids of their own, apart from the stored items'.
            Entry(Entry.Id(-it.id.category.toLong()), normalizer.normalize(it.label, false), it)
        }
        // With no earlier search there is nothing to narrow: empty items and a null text.
        SuggestionProvider(state, listOf(Source(entries)), last?.items ?: emptyList(), last?.text, query)
    }

    /** On the search page, lists the matches and the store search for a query, or the page's own list for none. */
    private fun showResults(state: SearchState) {
        // Off the search page results are dropped and the page keeps its own list.
        if (!isToolbarEnabled) return
        // A blank query shows no rows; otherwise the store search row follows the matches.
        rows = if (state.query.isBlank()) emptyList() else state.itemsCopy + SearchMoreItem(launcherContext, state)
        resultsAdapter.notifyDataSetChanged()
        // Swaps the home list to the results, or back to the page's list when the field is blank.
        launcherContext.homeEvents.listEvents.value = listAdapter()
    }

    /** The search page's list: the results while there is a query. */
    fun listAdapter(): RecyclerView.Adapter<*>? =
        if (searchField.text.isBlank()) launcherContext.activityTracker.recyclerViewAdapter else resultsAdapter

    /** Shows the box on the search page, below the status bar by the toolbar margin; leaving the page clears the query. */
    fun updateLayout() {
        toolbarBox.visibility = if (isToolbarEnabled) View.VISIBLE else View.GONE
        // Clearing only non-empty text avoids firing the watcher for a search on nothing.
        if (isToolbarEnabled) searchField.requestFocus() else if (searchField.text.isNotEmpty()) searchField.text.clear()
        val params = toolbarBox.layoutParams as ViewGroup.MarginLayoutParams
        val top = layoutMetrics.systemInsets.top + layoutMetrics.toolbarBoxMargin
        // Assigning layoutParams requests a layout, so it is skipped when the margin has not
        // changed.
        if (params.topMargin != top) {
            params.topMargin = top
            toolbarBox.layoutParams = params
        }
    }
}
