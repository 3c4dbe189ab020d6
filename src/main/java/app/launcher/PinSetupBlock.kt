package app.launcher

import android.appwidget.AppWidgetManager
import android.os.Bundle
import dralalio.launcher.shortcut.AddItemActivity
import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.get
import kotlin.coroutines.Continuation

/** Binds the requested widget into the favorites slot, accepts the pin request with its id, then closes the activity. */
class PinSetupBlock(
    private val activity: AddItemActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = activity.pinRequest
        val widgets = activity.lazyHolder.value as WidgetManager
        // Without provider info the item is null, so nothing binds and the activity just closes.
        val item = request.getAppWidgetProviderInfo(activity)?.let { activity.get<WidgetItemFactory>().create(0, it) }
        // The activity is the check, so a request that turned invalid during configuration is dropped.
        val tile = item?.let { widgets.bindWidget(it, activity.get<WidgetSettings>().favoritesSlot, activity.savedState, true, activity) }
        // The pin is accepted only when a tile was bound and the request is still valid.
        if (tile != null && request.isValid) {
            request.accept(Bundle().apply { putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, tile.appWidgetId) })
        }
        // Finishes in every case, whether or not a widget was bound.
        activity.finish()
    }
}
