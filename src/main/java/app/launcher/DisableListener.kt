package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The music permission dialog's disable button: turns the music section off, which also hides its permission prompt. */
class DisableListener(
    private val controller: BluetoothMusicController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    /**
     * sheet and view are unused; only the controller's state changes.
     */
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        controller.featureFlags.setFlag(8192L, false)
        controller.eventBus.register(OnboardingFlag.MEDIA_SECTION_PERMISSION_PROMPT, controller)
        // Returns Unit at once; the continuation is never used, so the call never suspends.
        return kotlin.Unit
    }
}
