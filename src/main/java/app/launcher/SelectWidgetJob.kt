package app.launcher

import android.os.UserManager
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Lets the user pick one of the installed widgets and places it in the slot: for a page, a new pop-up holding it that becomes the page's pick; else the home page's. */
class SelectWidgetJob(
    private val context: LauncherContext,
    private val widgetManager: dralalio.launcher.widget.WidgetManager,
    private val slot: WidgetSlot,
    private val page: AppListSection? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * For a page: a fresh slot and the page's own widget manager.
     */
    constructor(context: LauncherContext, page: AppListSection, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(context, page.getWidgetManager(), WidgetSlot(), page)

    override suspend fun invoke(scope: CoroutineScope) {
        // Sorted once, so the sheet's item ids are indexes into this same list.
        val widgets = widgetManager.getWidgetItems(null, true, 0).sorted()
        context.dialogHost.setSelectionSheet<Int> { builder ->
            builder.setTitle(R.string.app_options_select_widget)
            widgets.forEachIndexed { index, widget ->
                builder.addItem(4, index, widget.label, widget.description, null, null, false, true)
            }
            SelectionSheetModel.Builder.setSingleSelectionDefaults(builder, true, false, Callback<List<Int>, Unit> { selected ->
                // Bound in the launcher's scope: the job's own has ended by the time the user picks.
                context.launch { place(widgets[selected.first()]) }
            }, 3, null)
        }
    }

    private suspend fun place(widget: WidgetItem) {
        val page = this.page
        if (page == null) {
            // Without a page the widget is bound straight into the slot.
            widgetManager.bindWidget(widget, slot)
            return
        }
        // The page's pop-up: a folder named after the widget, which keeps the widget as its container.
        val label = widget.label.toString()
        // The serial ties the pop-up to the current user's profile.
        val serial = context.context.getSystemService(UserManager::class.java)!!.getSerialNumberForUser(android.os.Process.myUserHandle())
        // The pop-up is stored first, because the category of its id names the slot the widget
        // binds to.
        val popUp = context.itemDatabase.executeInSession { session: ItemDatabase.ItemSession ->
            session.addItem(ShortcutEntity(0, context.context.packageName, label, serial, "", "", label, null, 0, 3, 0))
        }
        if (widgetManager.bindWidget(widget, WidgetSlot(popUp.id.category)) == null) {
            // Binding failed, so the empty pop-up is removed and no folder without a widget is
            // left.
            context.itemDatabase.executeInSession { session: ItemDatabase.ItemSession -> session.removeItem(popUp.id) }
        } else {
            // Only a placed widget becomes the page's pick.
            page.onItemChecked(popUp, true)
        }
    }
}
