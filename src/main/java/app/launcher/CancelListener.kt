package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The music apps introduction's cancel button: the introduction is no longer offered. */
class CancelListener(
    private val controller: BluetoothMusicController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // Turning this flag off is what stops the introduction being offered; the sheet and view
        // are not used.
        controller.promptHost.musicApps.set(false)
        return kotlin.Unit
    }
}
