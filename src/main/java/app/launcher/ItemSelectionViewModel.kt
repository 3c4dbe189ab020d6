/*
 * Drives a sheet's item list and its selected reply state. It builds one model per item from the
 * repository's group summaries and keeps them in itemsAdapter. refresh reloads rows in a coroutine
 * on scope and feeds them through applyItems, which also updates the selection and hasSelection.
 * In selection mode it instead finds the selected notification's child in its group, loads it on
 * the IO dispatcher and appends a single expanded row. Construction applies the given entries and
 * marks the group's children as dismissed by the user.
 */
package app.launcher

import android.graphics.Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get

class ItemSelectionViewModel(
    val context: LauncherContext,
    val draftStore: DraftStore,
    val scope: CoroutineScope,
    val repository: NotificationDotsController,
    val initialItem: BaseShortcutItem,
    val items: List<BaseShortcutItem>,
    val anchorPoint: Point,
    val isCompact: Boolean,
    val isReadOnly: Boolean,
    displayItems: List<ListItem>,
    entries: List<NotificationRow>,
) : DraftViewModel(initialItem) {
    val dependencies: Dependencies = get()
    val itemsAdapter = ItemsAdapter(context, displayItems, buildItemModels(), initialItem)
    var selectionMode = false
    val hasSelection = ObservableValue(false)
    var selectedItemState = ObservableValue<ItemModel?>()
    var pendingAction: WidgetTile? = null

    /**
     * An item with a group summary becomes an expandable model, and any other item becomes a
     * placeholder. Animation needs both a writable view model and an unlocked item, so a locked
     * item in an editable list still gets animate = false.
     */
    fun buildItemModels(): List<ListItem> {
        val canAnimate = !isReadOnly
        return items.mapIndexed { index, item ->
            val animate = canAnimate && !item.isLocked
            val notification = repository.getGroupSummary(item)
            if (notification != null) {
                ExpandableAppItem(context, initialItem, item, notification, index, animate, item == selectedItem)
            } else {
                PlaceholderItemModel(context, initialItem, item, index, animate)
            }
        }
    }

    override fun refresh(newSelection: Boolean) {
        if (selectionMode) {
            val currentItem = selectedItemState.value
            if (currentItem != null) {
                val notification = currentItem.notification
                // A child matches by identity or by sameKeyAs, so an equal-keyed copy of the
                // selected notification still counts as a match.
                val matchingChild = repository.getGroup(notification.sessionKey)?.children?.firstOrNull { child ->
                    notification === child || notification.sameKeyAs(child)
                }
                if (matchingChild != null) {
                    scope.launch {
                        // Only getItem runs on Dispatchers.IO. The adapter and state updates after
                        // it resume on scope's dispatcher.
                        val result = withContext(Dispatchers.IO) { matchingChild.getItem() }
                        if (result.replyAction != null) {
                            itemsAdapter.itemList.add(
                                arrayOf<ListItem>(
                                    NotificationRow(
                                        context, matchingChild, initialItem, result,
                                        Position(2), expanded = true, single = true
                                    )
                                ), false
                            )
                            hasSelection.value = false
                        }
                        // This runs even when the reply action is null, which clears the selection
                        // without touching drafts.
                        setSelectedItem(result.replyAction, false)
                    }
                    // Returning here skips the dismiss below, since the launched coroutine
                    // finishes the work.
                    return
                }
            }
            // Reached when nothing is selected, the group is missing, or no child matches.
            draftStore.dismiss()
        } else {
            scope.launch {
                // The initial item uses Position(2). Any other item uses index 3 anchored at its
                // position in items, so the third item gives anchorIdx 2, and an item not in the
                // list gives -1.
                val position = if (selectedItem == initialItem) {
                    Position(2)
                } else {
                    Position(
                        idx = 3,
                        anchorIdx = items.indexOf(selectedItem),
                    )
                }
                val result = repository.getPlaybackItems(context, selectedItem, position)
                // An empty result dismisses the store only if the adapter already shows entries
                // and this is not a new selection. Otherwise the empty list is applied.
                if (result.isEmpty() && !itemsAdapter.entries.isEmpty() && !newSelection) {
                    draftStore.dismiss()
                } else {
                    applyItems(result, newSelection)
                }
            }
        }
    }

    override suspend fun createSheet(
        parentContext: ControllerContext
    ): BaseController<*> {
        return QuickReplyController(
            parentContext, this, dependencies.notificationStore,
            dependencies.analytics, repository, draftStore,
            dependencies.widgetManager,
            ControllerArgs()
        )
    }

    fun hasActiveSelection(): Boolean = selectedItemState.value != null && selectionMode

    fun applyItems(result: List<NotificationRow>, newSelection: Boolean) {
        // A new selection rebuilds every item model and replaces the entries. Otherwise only the
        // entries are updated.
        if (newSelection) {
            itemsAdapter.replaceItems(buildItemModels(), result)
        } else {
            itemsAdapter.notifyChanged(entries = result)
        }
        // A reply action is selected only when there is exactly one row. With zero rows or two or
        // more, the selection is cleared.
        setSelectedItem(if (result.size != 1) null else result.first().content.replyAction, true)
        hasSelection.value = result.isNotEmpty() && result.any { it.item.isClearable }
        if (!AppFlags.isTestMode) {
            val key = initialItem.sessionKey
            // The prefetch runs in the repository's scope rather than this view model's.
            repository.scope.launch {
                NotificationDotsController.prefetch(key)
            }
        }
    }

    fun setSelectedItem(item: ItemModel?, allowDraft: Boolean) {
        // Drafts are checked only when allowDraft is true, so the call from selection-mode refresh
        // leaves any draft untouched.
        if (allowDraft) {
            val lastDraft = draftStore.lastDraft
            // A recent draft is kept only when it belongs to this app item.
            if (!(lastDraft != null && System.currentTimeMillis() - lastDraft.timestamp < 600_000L &&
                        initialItem is AppInfoItem && lastDraft.item == initialItem.sessionKey)
            ) {
                draftStore.lastDraft = null
            }
        }
        selectedItemState.value = item
    }

    fun markItemsSelected() {
        try {
            val group = repository.getGroup(initialItem.sessionKey) ?: return
            val first = group.first
            // Nothing is marked when the first entry is missing or already dismissed. Any
            // exception is logged and swallowed, so construction still completes.
            if (first != null && !first.dismissedByUser) {
                for (child in group.children) {
                    child.dismissedByUser = true
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * This block comes after the property initializers, so itemsAdapter and the observable values
     * already exist when applyItems runs.
     */
    init {
        applyItems(entries, false)
        markItemsSelected()
    }
}
