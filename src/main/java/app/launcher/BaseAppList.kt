package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Base of a launcher page that lists apps (the all-apps page): keyed by its page, it takes the item
 * sections of types (of every section when inverted; bit 8 of defaults forces not inverted) under its
 * parent page, and loads its rows again whenever the items, their sections or the icons change.
 */
abstract class BaseAppList(
    @JvmField val launcher: LauncherContext,
    @JvmField val key: Payload,
    types: IntArray,
    inverted: Boolean,
    @JvmField val parent: SplitFilter?,
    defaults: Int,
) : SplitFilter(types, if (defaults and 8 != 0) false else inverted), KoinComponent, ItemListener {

    /** The rows as last loaded: the header, the app entries and the launcher's own entries. */
    var items: MutableList<Any> = ArrayList(0)

    /** The sections of the rows, each with the row it starts at. */
    var sections: MutableList<ItemsBuilder.Section> = ArrayList(0)

    /** Whether the page may be searched from its header. */
    abstract val searchAllowed: Boolean

    /** Whether the page's and search's background are tinted. */
    open val isTintEnabled: Boolean = false

    fun getContext(): Context = launcher.context

    fun getPreferences(): SharedPreferences = launcher.preferences

    fun getHeaderState(): HeaderState = launcher.headerManager.getHeaderState()

    /** The items the page lists: the enabled apps and the user's own shortcuts, in label order. */
    fun getAppStore(): ItemDatabase = launcher.getItemDatabase()

    fun getItemFactory(): AppEntry.Factory = AppEntry.Factory

    /** Listens to item, section and icon changes and loads the rows a first time; subclasses call it once their fields are set. */
    fun initialize() {
        // The page listens to item, section and icon changes; each of these triggers a full
        // reload.
        getAppStore().addListener(this)
        launcher.getRepository().registerListener(this)
        // A new lambda is added on each call, so calling initialize twice would reload twice per
        // icon change.
        IconLoader.listeners.add { updateClock() }
        updateClock()
    }

    /** Loads the rows again, on the launcher's main scope. */
    fun updateClock() {
        // Each change starts its own load, and nothing here cancels an earlier one still running.
        launcher.launch { loadItems() }
    }

    /** Builds items and sections from the item store. */
    abstract suspend fun loadItems()

    /** The icon of the header's search button, or null for none. */
    open fun getSearchIcon(): Drawable? = null

    /** Whether the shared header is redrawn for this page when it is shown. */
    open fun updateHeader(): Boolean = true

    open fun onFabClick(button: FloatingActionButton) {
    }

    /** Returns whether the long click (at the given expansion) was consumed. */
    open fun onFabLongClick(button: FloatingActionButton, expansion: Float): Boolean = false

    override fun applyFilter(
        splitUpdate: SplitUpdate,
        previousItems: List<BaseShortcutItem>,
        currentItems: List<BaseShortcutItem>,
        addedItems: Collection<BaseShortcutItem>,
        removedItems: Collection<BaseShortcutItem>,
        refresh: Boolean
    ) {
        // Unlike AppListSection, any section's change reloads this page.
        updateClock()
    }

    override fun onItemsChanged(added: List<BaseShortcutItem>, changed: List<BaseShortcutItem>, removed: List<BaseShortcutItem>) {
        updateClock()
    }
}
