package app.launcher

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The rationale dialog's grant button: runs the permission request. */
class GrantPermissionListener(
    private val callback: suspend () -> Boolean,
    private val manager: PermissionManager,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    /** The music section's grant button: asks for the nearby devices permission and reports the answer to the section. */
    constructor(
        controller: BluetoothMusicController,
        @Suppress("UNUSED_PARAMETER") fromNotifyCallback: Boolean,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this({
        // The answer reaches the section before it is returned, so the section updates whether or
        // not the permission was granted.
        val granted = controller.requestBluetoothConnectPermission()
        BluetoothMusicController.notifySectionUpdate(controller, granted, 0)
        granted
    }, controller.permissionChecker)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // The callback's Boolean is dropped; the press only needs it to run.
        val press: suspend () -> Unit = { callback() }
        // Runs in the caller's continuation without a dispatcher. Returns COROUTINE_SUSPENDED if
        // the callback suspends, otherwise Unit.
        return press.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
