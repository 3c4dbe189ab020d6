package app.launcher

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The licence check of the purchase sheet; billing is a stand-in without purchases, so it answers not subscribed. */
class SubscriptionCheck(
    vm: SubscriptionViewModel,
    context: Context,
    store: PurchaseController,
    settings: Settings,
    storage: SharedPreferences,
    owner: LauncherContext,
    navigator: AsyncTasks,
    scheduler: CoroutineScope,
    logger: Logger,
    notifier: NotificationManagerCompat,
    tracker: Analytics
) {
    init {
        // The flags are set inside the scope's coroutine, not during construction.
        scheduler.launch {
            // No purchase can be had from the stand-in billing: the licence stays unpaid.
            vm.enabled = false
            vm.loadedState.value = true
            // Both the view model and the shared events are marked loaded, so both report the
            // check as done.
            owner.events.loadedState = true
        }
    }
}
