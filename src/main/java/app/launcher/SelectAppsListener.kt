package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The music apps introduction's select button: the introduction is done, and the app drawer opens, where each app's options mark it as a music app. */
class SelectAppsListener(
    private val controller: BluetoothMusicController,
    @Suppress("UNUSED_PARAMETER") fromNotifyCallback: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    /**
     * Finishes without suspending, so it returns its result directly.
     */
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // The prompt flag is cleared before the drawer opens, so the introduction counts as done
        // even if opening fails.
        controller.promptHost.musicApps.set(false)
        controller.dialogHost.openDrawer()
        return kotlin.Unit
    }
}
