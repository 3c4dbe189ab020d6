/*
 * Reopens configuration of the widget tile that the options adapter targets. A
 * WidgetCreationException from WidgetManager.configure becomes an error toast.
 */
package app.launcher

import dralalio.launcher.R
import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Opens the widget's own configuration activity again; a failure shows a toast. */
class ReconfigureWidgetTask(
    private val adapter: AppOptionsAdapter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The target must be a WidgetTile, or the cast fails.
            adapter.widgetManager.configure((adapter.target as WidgetTile).appWidgetId)
        } catch (e: WidgetManager.WidgetCreationException) {
            ToastHelper.showErrorToast(adapter.context, R.string.error_unknown, adapter.context, 0, e, null)
        }
    }
}
