/*
 * Shows batched notifications grouped by category, with each group under a header, after an action
 * item that batches every current entry and closes the section. On construction it builds the item
 * list, wires a touch helper and the adapter to the recycler view, and registers itself for time
 * ticks and as the model's notification; onDetach removes both registrations. Model events and
 * scheduled refreshes call loadItems, and refresh rebuilds the list through buildItems. Toggling a
 * notification's expansion replaces its item with a flipped copy and stores the expanded one as
 * the model's template.
 */
package app.launcher

import androidx.recyclerview.widget.ItemTouchHelper
import dralalio.launcher.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationSummary(
        controllerContext: ControllerContext,
        summaryModel: SummaryModel
)
    : BaseSection<SummaryModel>(controllerContext, summaryModel, controllerContext.resources.getString(R.string.notification_summary_arrived), false),
        TimeTickSource.TickListener, SummaryModel.Listener {

    val itemController = ItemController(context)

    /**
     * The batcher is refreshed before every current item is added with the flag true, and
     * eventKind is set to NONE before the summary is cancelled and the section closes.
     */
    val closeAndScheduleItem = ActionItem(
            context, label = R.string.notification_summary_close_and_schedule,
            onClick = {
                val batcher = summaryModel.activeNotifications
                val entries = summaryModel.items

                batcher.refresh()
                entries.forEach { batcher.addToBatch(it, true) }

                batcher.eventKind = EventKind.NONE

                batcher.cancelSummary()
                close()
            })

    init {
        itemController.items.setAll(buildItems())
        val notificationSummaryItemHolder = ItemHolder(itemController, context.extras)
        ItemTouchHelper(notificationSummaryItemHolder).attachToRecyclerView(recyclerView)
        recyclerView.adapter = itemController
        context.timeTickSource().addListener(this)
        // Cleared again in onDetach together with the time tick listener.
        summaryModel.notification = this
    }

    override fun onDetach() {
        context.timeTickSource().removeListener(this)
        model.notification = null
        super.onDetach()
    }

    override fun refresh() {
        cancel(summaryEntry, null)

        itemController.items.updateSummary(buildItems())
    }

    override fun scheduleRefresh(delayMillis: Long) {
        // Waits delayMillis on the registry scope before reloading, while onItemReceived waits a
        // fixed 1000 ms and onItemDismissed reloads at once.
        registry.launch {
            delay(delayMillis)
            model.loadItems()
        }
    }

    fun buildItems(): List<NotificationItem> {
        val list = mutableListOf<NotificationItem>()
        // groupBy keeps categories in order of first appearance and never yields an empty group.
        val entries = model.channelStore.groupBy { it.category }
        val template = model.template

        list += closeAndScheduleItem

        entries.forEach {
            list.notificationEntries(it.value, template)
        }

        return list
    }

    private fun MutableList<NotificationItem>.notificationEntries(
            entries: List<BatchedNotification>,
            template: BatchedNotificationHsi?
    ) {
        val expandedHandler = ::onNotificationExpandedStateChanged
        val sorted = entries.toMutableList()
        sorted.sortWith(NotificationComparator())
        // Taken before group summaries are removed, so the header label and every VH may come from
        // a summary entry.
        val firstEntry = sorted.first()
        sorted.removeAll { it.details.isGroupSummary }
        // The group summary text is only looked up when more than one notification is left to show
        val groupSummary: BatchedNotification? =
                entries.takeIf { sorted.size != 1 }?.firstOrNull { it.details.isGroupSummary }
        val list: MutableList<NotificationItem> = ArrayList(sorted.size + 1)

        if (sorted.isNotEmpty()) {
            var title: CharSequence? = firstEntry.details.appInfo().label
            // Example: three entries left and no summary text give count "3" and a title like
            // "Label • 3"; a single entry gives a null count, so the title is just the label.
            val count: CharSequence? = groupSummary?.content?.text
                    ?: if (sorted.size != 1) sorted.size.toString() else null
            if (!count.isNullOrEmpty()) {
                title = if (title.isNullOrEmpty()) count else "$title \u2022 $count"
            }

            val sectionHeader = SectionHeader(context, title ?: "", HeaderLabel(1, firstEntry.details))
            list.add(sectionHeader)

            sorted.forEach {
                val vh = VH(firstEntry.details, it.details)
                list.add(BatchedNotificationHsi(context, it, vh, expandedHandler,
                        it.details == template?.notification?.details))
            }
        }

        addAll(list)
    }

    override fun onItemReceived(entry: NotificationEntry) {
        scope.launch {
            delay(1000L)
            model.loadItems()
        }
    }

    override fun onItemDismissed(entry: NotificationEntry) {
        scope.launch {
            model.loadItems()
        }
    }

    private fun onNotificationExpandedStateChanged(hsi: BatchedNotificationHsi) {
        val items = itemController.items
        // The final constructor argument is the floating flag, so this copy carries the inverted
        // state.
        val toggled = BatchedNotificationHsi(hsi.context, hsi.notification,
                hsi.vh, hsi.onExpandedChanged, !hsi.isFloating)

        // All changes fall inside one batch and are applied by layout.
        items.beginBatch()
        cancel(summaryEntry, null)
        if (toggled.isFloating) {
            // Flip the previously expanded notification back before expanding this one
            model.template?.let {
                val previous = BatchedNotificationHsi(it.context, it.notification,
                        it.vh, it.onExpandedChanged, !it.isFloating)
                items.add(previous)
            }
        }
        items.add(toggled)
        items.layout()
        // A collapse clears the template, so the next expansion has nothing to flip back.
        model.template = if (toggled.isFloating) toggled else null
    }
}
