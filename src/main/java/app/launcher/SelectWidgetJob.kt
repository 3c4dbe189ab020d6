package app.launcher

import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Lets the user pick one of the installed widgets and places it in a new slot of the page's pop-up. */
class SelectWidgetJob(
    private val context: LauncherContext,
    private val page: AppListSection,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val widgetManager = page.getWidgetManager()
        val widgets = widgetManager.getFeatures(null, true, 0).sorted()
        context.dialogHost.setSelectionSheet<Int> { builder ->
            builder.setTitle(R.string.app_options_select_widget)
            widgets.forEachIndexed { index, widget ->
                builder.addItem(4, index, widget.label, widget.description, null, null, false, false)
            }
            SelectionSheetModel.Builder.setSingleSelectionDefaults(builder, true, false, Callback<List<Int>, Unit> { selected ->
                scope.launch { widgetManager.bindWidget(widgets[selected.first()], WidgetSlot()) }
            }, 3, null)
        }
    }
}
