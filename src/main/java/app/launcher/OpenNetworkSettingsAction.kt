package app.launcher

import android.content.Intent
import android.provider.Settings
import android.view.View
import kotlin.coroutines.Continuation

/** A dialog button that opens the system's network settings, for a request of manager that found no network. */
class OpenNetworkSettingsAction(manager: UsageAnalyticsManager) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    /**
     * NEW_TASK lets the wireless settings open even when the view's context is not an activity;
     * the call returns Unit without suspending.
     */
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        view.context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Unit
    }
}
