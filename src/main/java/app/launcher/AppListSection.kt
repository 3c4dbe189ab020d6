package app.launcher

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A page (EDIT_FEED) listing the apps to pick for a section: its header rows, the suggested apps,
 * then the listed apps, each checked while the section holds it; checking one adds it to the section.
 */
abstract class AppListSection(
    appComponent: AppComponent,
    @JvmField val update: SplitUpdate,
    @JvmField val showAppsTab: Boolean = true,
    @JvmField val showShortcuts: Boolean = true,
    @JvmField val columns: Int = 3,
    @JvmField val alwaysShowDiscover: Boolean = false,
    @JvmField val showHeader: Boolean = false,
    @JvmField val itemFactory: ItemFactory,
) : BaseContentController(appComponent, Payload.EDIT_FEED, null, true, null, 16), ItemListener {

    /** Java form of the defaults: mask bits 4, 8, 16, 32 and 64 leave showAppsTab to showHeader at their defaults. */
    constructor(
        appComponent: AppComponent, update: SplitUpdate, showAppsTab: Boolean, showShortcuts: Boolean, columns: Int,
        alwaysShowDiscover: Boolean, showHeader: Boolean, itemFactory: ItemFactory, mask: Int,
    ) : this(
        appComponent, update,
        if (mask and 4 != 0) true else showAppsTab,
        if (mask and 8 != 0) true else showShortcuts,
        if (mask and 16 != 0) 3 else columns,
        if (mask and 32 != 0) false else alwaysShowDiscover,
        if (mask and 64 != 0) false else showHeader,
        itemFactory,
    )

    /**
     * This is a cast, not a check: appComponent must be a LauncherContext or construction throws
     * ClassCastException.
     */
    @JvmField val launcher: LauncherContext = appComponent as LauncherContext

    /** The apps the page lists (apps, and shortcuts when showShortcuts is set, that isVisibleApp keeps), in label order. */
    @JvmField var apps: List<BaseShortcutItem> = emptyList()

    /** How many of the listed apps the section holds. */
    @JvmField var itemCount = 0

    /** The rows as last loaded: the extra rows, then a row for each suggested and each listed app (those the section holds first with showAppsTab). */
    @JvmField var rows: MutableList<ListRow> = ArrayList(0)

    /** The items of the page's section as last loaded (the section's own item, such as the floating button's, first). */
    @JvmField var parentSection: List<BaseShortcutItem> = emptyList()

    /** Shows the rows: a header as its title and summary, an action row as its label, an app as a checkbox with its label; a tap checks or unchecks it. */
    @JvmField val adapter = object : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount() = rows.size

        // App rows use type 1 and get a CheckBox; header and action rows use type 0 and get a
        // TextView. onBindViewHolder's casts depend on this split.
        override fun getItemViewType(position: Int) = if (rows[position] is ShortcutRow) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = if (viewType == 1) CheckBox(parent.context) else TextView(parent.context)
            // 16dp horizontally and 8dp vertically. For example, at density 2.75 that is 44 px and
            // 22 px.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            view.setPadding(padding, padding / 2, padding, padding / 2)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            when (val row = rows[position]) {
                is ShortcutRow -> (holder.itemView as CheckBox).apply {
                    text = row.shortcut.label
                    isChecked = row.checked
                    // The tap goes through onItemClick, which reads membership from update.items
                    // rather than from the box. The box's state only matters until load() rebinds
                    // it.
                    setOnClickListener { onItemClick(row.shortcut, false, null) }
                }
                is HeaderItem -> (holder.itemView as TextView).text = listOfNotNull(row.title, row.summary).joinToString("\n")
                // An action row (such as "Select widget"): its label, and a tap runs its action.
                is DrawableItem -> (holder.itemView as TextView).apply {
                    text = row.label
                    setOnClickListener { row.click.invoke(null, it, launcher, null) }
                }
            }
        }
    }

    /** The scope the page's work runs in, the launcher's. */
    fun getScope(): kotlinx.coroutines.CoroutineScope = launcher

    fun getWidgetManager(): dralalio.launcher.widget.WidgetManager = launcher.tiles

    /** Adds rows shown above the suggested apps, such as a widget row. */
    open fun addAddShortcutRow(builder: SheetBuilder, items: List<BaseShortcutItem>) {}

    /** A group of apps listed under its own header after the suggested apps, or null for none. */
    open fun findHiddenApps(items: List<BaseShortcutItem>): Pair<List<BaseShortcutItem>, HeaderItem>? = null

    /** A tap on an app's row checks it (adds it to the section) or unchecks it; a long press does nothing. */
    open fun onItemClick(item: BaseShortcutItem, longClick: Boolean, token: Any?) {
        if (!longClick) {
            // Unchecking an app the section holds removes it, and checking one it lacks adds it,
            // so a tap toggles membership.
            onItemChecked(item, item !in update.items)
        }
    }

    /** Rows shown above the apps, such as a header. */
    open fun getExtraItems(): List<ListRow> = emptyList()

    /** The apps to suggest out of all items, listed first; once in the section they stay listed there only with alwaysShowDiscover. */
    open fun filterPopularApps(items: List<BaseShortcutItem>): List<BaseShortcutItem> = emptyList()

    open fun isVisibleApp(item: BaseShortcutItem): Boolean = true

    /** Whether the listed apps may be reordered by dragging. */
    open fun isEnabled(): Boolean = true

    override fun canMove(from: Int, to: Int): Boolean = isEnabled()

    /** Builds apps, itemCount and rows from the launcher's items and the section's. */
    open fun load() {
        val all = launcher.getItemDatabase().getAllItems()
        val selected = update.items
        parentSection = selected
        // Without showShortcuts only AppInfoItems are listed. Sorting by the comparator gives the
        // label order the rows follow.
        apps = all.filter { (showShortcuts || it is AppInfoItem) && isVisibleApp(it) }.sortedWith(BaseShortcutItem.comparator)
        itemCount = apps.count { it in selected }
        val next = ArrayList<ListRow>()
        val title = getTitle()
        if (showHeader && title != null) {
            next.add(HeaderItem(title = title.title))
        }
        next.addAll(getExtraItems())
        addAddShortcutRow(SheetBuilder(next), all)
        // Suggested apps that the section already holds are hidden unless alwaysShowDiscover is
        // set. Those shown still carry their checked state.
        filterPopularApps(all).filter { alwaysShowDiscover || it !in selected }.mapTo(next) { ShortcutRow(it, it in selected) }
        findHiddenApps(all)?.let { (group, header) ->
            next.add(header)
            group.mapTo(next) { ShortcutRow(it, it in selected) }
        }
        // Booleans sort with true above false, so held apps come first. The sort is stable, so
        // label order holds within each group.
        val ordered = if (showAppsTab) apps.sortedByDescending { it in selected } else apps
        ordered.mapTo(next) { ShortcutRow(it, it in selected) }
        rows = next
        // The whole list is replaced, so the adapter is told that everything changed.
        adapter.notifyDataSetChanged()
    }

    /** Adds the item to the section or removes it, tells the section's listener, and loads the rows again. */
    open fun onItemChecked(item: BaseShortcutItem, checked: Boolean) {
        val current = update.items
        // When membership already matches, nothing is saved, so a repeated tap or a stale row does
        // not send a second save.
        if (checked == item in current) {
            return
        }
        // A new list is built rather than changing the one update holds, so current keeps the
        // previous items.
        val next: MutableList<BaseShortcutItem> = if (checked) (current + item).toMutableList() else (current - item).toMutableList()
        update.items = next
        // The added list holds the item only when it is checked, and the removed list only when it
        // is unchecked.
        update.listener.saveFeed(update, next, emptyList(), if (checked) listOf(item) else emptyList(),
            if (checked) emptyList() else listOf(item), false)
        // Reloading moves a newly held app up among the held ones when showAppsTab is set.
        load()
    }

    override fun attachToBus() {
        super.attachToBus()
        // Listening starts before the first load, so a change made after that load is not missed.
        service.registerListener(this)
        load()
    }

    override fun detachFromBus() {
        // Teardown runs in reverse order of attachToBus: stop listening, then detach.
        service.unregisterListener(this)
        super.detachFromBus()
    }

    override fun applyFilter(
        splitUpdate: SplitUpdate,
        previousItems: List<BaseShortcutItem>,
        currentItems: List<BaseShortcutItem>,
        addedItems: Collection<BaseShortcutItem>,
        removedItems: Collection<BaseShortcutItem>,
        refresh: Boolean
    ) {
        // Only changes to this page's own section reload the rows.
        if (splitUpdate == update) {
            load()
        }
    }

    override fun onItemsChanged(added: List<@JvmSuppressWildcards BaseShortcutItem>, changed: List<@JvmSuppressWildcards BaseShortcutItem>, removed: List<@JvmSuppressWildcards BaseShortcutItem>) {
        load()
    }
}
