package app.launcher

import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Lets the user pick one of the installed widgets and places it in the slot: a new slot of the page's pop-up, or the home page's. */
class SelectWidgetJob(
    private val context: LauncherContext,
    private val widgetManager: dralalio.launcher.widget.WidgetManager,
    private val slot: WidgetSlot,
) : suspend (CoroutineScope) -> Unit {
    constructor(context: LauncherContext, page: AppListSection, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(context, page.getWidgetManager(), WidgetSlot())

    override suspend fun invoke(scope: CoroutineScope) {
        val widgets = widgetManager.getFeatures(null, true, 0).sorted()
        context.dialogHost.setSelectionSheet<Int> { builder ->
            builder.setTitle(R.string.app_options_select_widget)
            widgets.forEachIndexed { index, widget ->
                builder.addItem(4, index, widget.label, widget.description, null, null, false, true)
            }
            SelectionSheetModel.Builder.setSingleSelectionDefaults(builder, true, false, Callback<List<Int>, Unit> { selected ->
                // Bound in the launcher's scope: the job's own has ended by the time the user picks.
                context.launch { widgetManager.bindWidget(widgets[selected.first()], slot) }
            }, 3, null)
        }
    }
}
