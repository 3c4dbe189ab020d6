package app.launcher

import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Replaces the widget: after the user confirms, the widget is removed and, on the home page, the installed widgets are offered in its place. */
class ReplaceWidgetTask(
    private val adapter: AppOptionsAdapter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tile = adapter.target as WidgetTile
        // The task suspends here until the user answers; anything but POSITIVE leaves the widget
        // in place.
        val result = adapter.asyncTasks.showDialog(false) { spec ->
            spec.titleRes = R.string.dialog_widgets_favorites_replace_title
            spec.messageRes = R.string.dialog_widgets_favorites_replace_text
            spec.positiveRes = R.string.dialog_widgets_favorites_replace_positive
            spec.negativeRes = R.string.dialog_widgets_favorites_replace_negative
        }
        if (result == DialogResult.POSITIVE) {
            adapter.widgetManager.deleteWidget(tile)
            // The home page's slot is offered the installed widgets.
            val slot = org.koin.java.KoinJavaComponent.get<WidgetSettings>(WidgetSettings::class.java).favoritesSlot
            // The picker is offered only when this tile is the home page's widget; anywhere else,
            // the widget is just removed.
            if (slot.widget == tile) SelectWidgetJob(adapter.launcherContext, adapter.widgetManager, slot).invoke(scope)
        }
    }
}
