package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The rationale dialog's cancel button: the permission is not asked for; the dialog just closes. */
class CancelRationaleListener : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    /**
     * Does nothing and returns Unit, so no permission request is made.
     */
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? = Unit
}
