package app.launcher

import android.view.View
import kotlin.coroutines.Continuation

/** The Sesame sheet's keep-disabled button: the prompt that led to it is answered (the permission prompt when supported, else the Pro promotion). */
class KeepDisabledListener(
    private val supported: Boolean,
    private val integration: SesameIntegration,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // Each tap sets only one flag. Without support, the promotion is also refreshed so it is
        // recomputed from the new flag.
        if (supported) {
            PrefUtils.putBoolean(integration.prefs, "dralalio.launcher.key.SESAME_PERMISSION_SEEN", true)
        } else {
            PrefUtils.putBoolean(integration.prefs, "dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", true)
            SesameIntegration.refreshProPromotion(integration)
        }
        return kotlin.Unit
    }
}
