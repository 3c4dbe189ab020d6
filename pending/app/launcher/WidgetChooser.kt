/*
 * Builds the widget-selection rows of an app list: a no-widget row, the selected widget, a capped
 * run of other widgets, and a button for more. The selection comes from matching the state
 * holder's selected tile's sizeProvider against each widget's widgetKey. Clicks carrying this
 * section's token either confirm removal from the tile or launch creation of a new tile. While
 * attached, it listens to the widget manager and reloads widgets in a coroutine.
 */
package app.launcher

import androidx.core.content.ContextCompat
import dralalio.launcher.R
import dralalio.launcher.util.SwitchCaseException
import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.launch

internal abstract class WidgetChooser(
        appComponent: AppComponent,
        update: SplitUpdate,
        private val stateHolder: WidgetStateHolder,
        showAppsTab: Boolean = true,
        showShortcuts: Boolean = true,
        columns: Int = 3,
        showHeader: Boolean = false,
        private val showDefault: Boolean = true,
        resourceCache: ResourceCache,
        itemFactory: ItemFactory
) : AppListSection(
        appComponent,
        update,
        showAppsTab,
        showShortcuts,
        columns,
        alwaysShowDiscover = true,
        showHeader = showHeader,
        itemFactory = itemFactory
), WidgetHostManager.ProvidersListener {

    companion object

    /**
     * Null until updateSelection runs; after that it is either a matching widget or noWidgetItem.
     */
    private var selectedItem: Item? = null
    private val noWidgetItem = resourceCache.createAction(
            title = R.string.no_widget,
            icon = R.drawable.ic_block_white_24dp,
            action = {},
            order = 22
    )
    private val selectHeader = HeaderItem(
            icon = ContextCompat.getDrawable(appContext, R.drawable.ic_widget_small_24dp),
            title = appComponent.context.getString(R.string.app_options_select_widget)
    )
    private val selectItem: DrawableItem
    private val moreWidgetsItem: DrawableItem
    private val widgetManager: WidgetManager
    /**
     * Passed with every row added here, so onItemClicked can tell this section's clicks from
     * others.
     */
    private val token = SelectionToken(true)

    /**
     * Candidate widgets shown as rows and searched by updateSelection; when empty and showDefault
     * is set, selectItem is shown instead.
     */
    private var widgets: List<WidgetItem> = emptyList()

    init {
        selectItem = itemFactory.createItem(
                appComponent,
                title = R.string.app_options_select_widget,
                icon = R.drawable.ic_widget_24dp,
                click = SelectWidgetClick(appComponent, this),
                viewType = if (showDefault) selectHeader else advancedHeader,
                position = if (showDefault) 28 else 0,
                isAllowed = true
        )
        moreWidgetsItem = itemFactory.createItem(
                appComponent,
                title = R.string.app_options_select_more_widgets,
                icon = R.drawable.ic_expand_more_24dp,
                click = SelectMoreWidgetsAction(appComponent, this),
                viewType = selectHeader,
                position = 28,
                isAllowed = true
        )
        widgetManager = appComponent.widgetManager
    }

    override fun onExtrasAdded(list: MutableList<ExtraItem>) {
        // With the default row hidden and nothing selected, addAddShortcutRow adds nothing, so the
        // select entry goes first among the extras.
        if (!showDefault && selectedItem == noWidgetItem) {
            list.add(0, selectItem)
        }
    }

    override fun addAddShortcutRow(collector: RowCollector, items: List<Item>) {
        // Without an available widget manager, the section adds no rows at all.
        if (!widgetManager.isAvailable()) {
            return
        }
        val oldSelectedItem = selectedItem
        // Mirrors onExtrasAdded, which places selectItem among the extras in this state instead.
        if (!showDefault &&
                oldSelectedItem == noWidgetItem
        ) {
            return
        }
        // Counts widget rows only; the no-widget row is not included.
        var count = 0
        addAppRow(
                collector, noWidgetItem, count = 5, viewType = selectHeader,
                token = token, isSelected = oldSelectedItem == noWidgetItem
        )
        // The selected widget goes directly after the no-widget row, ahead of the other widgets.
        if (oldSelectedItem != null &&
                oldSelectedItem != noWidgetItem
        ) {
            addAppRow(collector, oldSelectedItem, count = 3, viewType = selectHeader, token = token, isSelected = true)
            count++
        }
        if (widgets.isNotEmpty()) {
            for (widget in widgets) {
                if (widget != oldSelectedItem) {
                    addAppRow(collector, widget, count = 3, viewType = selectHeader, token = token, isSelected = false)
                    count++
                }
                // Checked after every widget, so at most eight widget rows appear: a selected
                // widget makes count 1, then seven others bring it to 8.
                if (count >= 8) {
                    break
                }
            }
            // Added whenever any widgets exist, even if all of them fit under the limit.
            collector.add(moreWidgetsItem)
        } else {
            if (showDefault) {
                collector.add(selectItem)
            }
        }
    }

    override fun onChanged() {
        // Reacts to a provider change from the widget manager by reloading without a reset, unlike
        // the attach path.
        scope.launch(block = ReloadWidgets(this, reset = false))
    }

    fun updateSelection() {
        val key = selectedTile()?.sizeProvider
        // If no widget's widgetKey equals the tile's sizeProvider, the selection falls back to
        // noWidgetItem.
        selectedItem = widgets.find { it.widgetKey == key } ?: noWidgetItem
    }


    override fun onItemClicked(item: Item, longClick: Boolean, token: SelectionToken) {
        super.onItemClicked(item, longClick, token)
        // Clicks on rows from other sections are left to the superclass handling above.
        if (token == this.token) {
            if (item == noWidgetItem) {
                selectedTile()?.confirmRemoval(appComponent)
            } else if (item is WidgetItem) {
                // Clicking the widget already on the tile does nothing.
                if (selectedTile()?.sizeProvider != item.widgetKey) {
                    scope.launch {
                        val tile = widgetManager.createTile(item, stateHolder)
                        logger.log("new widget: $tile")
                    }
                }
            } else {
                // Any other item type arriving with this token is treated as an unhandled case.
                throw SwitchCaseException(item.key.type)
            }
        }
    }

    override fun onUpdate(update: SplitUpdate?, shown: List<Item>, hidden: List<Item>, added: Collection<Item>, removed: Collection<Item>, changedInSearch: Boolean) {
        // An update from the state holder means the selected tile may have changed, so the
        // selection is recomputed and items re-sorted instead of the default handling.
        if (update == stateHolder) {
            updateSelection()
            sortByUsageAction()
        } else {
            super.onUpdate(update, shown, hidden, added, removed, changedInSearch)
        }
    }

    open fun sessionKeys(): List<Callback3> = emptyList()

    override fun onDetached() {
        super.onDetached()
        // Pairs with the registration in onAttached, so a detached section stops receiving
        // provider changes.
        widgetManager.listeners.remove(this)
    }

    fun selectedTile() = stateHolder.selectedTile()

    override fun onAttached() {
        super.onAttached()
        widgetManager.listeners.add(this)
        // Initial load with reset set, launched after registering so later provider changes are
        // also caught.
        scope.launch(block = ReloadWidgets(this, reset = true))
    }
}
