package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The button of the broken-notifications dialog: opens the notification access page, where the listener is turned off and on. */
class ExplanationListener(val closeDialog: Boolean, val tracker: DotsTracker) :
    Function3<SimpleSheetController, View, Continuation<in Unit>, Any?> {
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<in Unit>): Any? {
        // Opens the access page with this launcher's listener highlighted.
        tracker.openListenerSettings()
        return Unit
    }
}
