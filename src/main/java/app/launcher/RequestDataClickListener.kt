package app.launcher

import android.content.ContextWrapper
import android.view.View
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The "request data" button of the data-collection sheet: asks the backend for the user's data and shows the outcome in a dialog. */
class RequestDataClickListener(private val spec: PreferenceSpec) : Callback<Any?, Any?>, KoinComponent {
    override fun invoke(value: Any?): Any? {
        // Anything but a View is ignored; every path returns Unit.
        val view = value as? View ?: return Unit
        // Walks the base contexts outward until one is a ControllerContext; if none is, the click
        // does nothing.
        val host = generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<ControllerContext>().firstOrNull() ?: return Unit
        // The sheet's controller runs the request, so it stops when the sheet goes away.
        val controller = host.presenter ?: return Unit
        val manager = get<UsageAnalyticsManager>()
        controller.scope.launch {
            manager.requestAnalytics(controller, view)
        }
        return Unit
    }
}
