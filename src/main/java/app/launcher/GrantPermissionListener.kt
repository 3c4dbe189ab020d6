package app.launcher

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The rationale dialog's grant button: runs the permission request. */
class GrantPermissionListener(
    private val callback: suspend () -> Boolean,
    private val manager: PermissionManager,
) : CoroutineFrame<SimpleSheetController, View, Continuation<*>, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        val press: suspend () -> Unit = { callback() }
        return press.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
