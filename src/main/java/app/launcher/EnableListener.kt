package app.launcher

import android.view.View
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import ninja.sesame.lib.bridge.v1.SesameFrontend

/** The Sesame sheet's enable button: the permission prompt is answered, the integration is turned on and connected. */
class EnableListener(
    private val integration: SesameIntegration,
    @Suppress("UNUSED_PARAMETER") host: WeakReference<BaseActivity>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // This is stored before enabling, so the prompt counts as seen even if enabling throws.
        PrefUtils.putBoolean(integration.prefs, "dralalio.launcher.key.SESAME_PERMISSION_SEEN", true)
        // The integration is turned on here; the sheet is not closed.
        SesameFrontend.setIntegrationState(integration.context, true)
        return kotlin.Unit
    }
}
