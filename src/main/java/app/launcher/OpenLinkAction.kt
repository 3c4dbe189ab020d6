package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** A dialog button that opens url in the browser. */
class OpenLinkAction(private val url: String) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // Opens from the clicked view's context, not the controller's; returns Unit without
        // suspending.
        PurchaseHelper.openUrl(view.context, url)
        return Unit
    }
}
