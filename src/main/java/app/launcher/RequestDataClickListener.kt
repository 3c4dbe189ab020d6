package app.launcher

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The "request data" button of the data-collection sheet: asks the backend for the user's data and opens its link. */
class RequestDataClickListener(private val spec: PreferenceSpec) : Callback<Any?, Any?>, KoinComponent {
    override fun invoke(value: Any?): Any? {
        val view = value as? View ?: return Unit
        val manager = get<UsageAnalyticsManager>()
        MainScope().launch {
            try {
                PurchaseHelper.openUrl(view.context, manager.requestTakeout().url)
            } catch (e: Exception) {
                logError(e, null)
            }
        }
        return Unit
    }
}
