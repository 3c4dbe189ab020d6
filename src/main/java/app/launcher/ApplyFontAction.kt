package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The font dialog's Apply button: the launcher takes the font. */
class ApplyFontAction(private val store: PrefsStore, completion: Continuation<*>?) :
    Function3<SimpleSheetController, View, Continuation<in Unit>, Any?> {
    /**
     * The font is applied at once and Unit is returned, so the call completes without suspending.
     */
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<in Unit>): Any? {
        store.applyFont()
        return Unit
    }
}
