/*
 * Handles the button tap by switching the Sesame integration off for the integration's context,
 * then calling notifyPermissionPrompt. The sheet, view and continuation arguments go unused, and
 * the handler returns Unit.
 */
package app.launcher

import android.view.View
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import ninja.sesame.lib.bridge.v1.SesameFrontend

/** The Sesame sheet's disable button: turns the integration off in the Sesame app. */
class SesameDisableListener(
    private val integration: SesameIntegration,
    @Suppress("UNUSED_PARAMETER") host: WeakReference<BaseActivity>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        SesameFrontend.setIntegrationState(integration.context, false)
        integration.notifyPermissionPrompt()
        return kotlin.Unit
    }
}
