/*
 * Drives a subscription sheet. Construction registers a listener and clears the events' loaded
 * flag. A coroutine then waits for a wallpaper change, shows the sheet, and either starts a
 * subscription check for non-pro users or marks the sheet loaded at once.
 */
package app.launcher

import kotlinx.coroutines.launch

class SubscriptionViewModel(
    val owner: LauncherContext,
    val isPro: Boolean,
    val source: SubscriptionSource
) : SheetModel() {

    /**
     * Starts at isPro, so a pro user's sheet begins loaded and the coroutine only sets it to true
     * again.
     */
    val loadedState = ObservableValue(isPro)
    var enabled = false

    init {
        owner.events.let {
            it.addListener(SubscriptionListener(owner))
            // Cleared before the sheet is shown; the coroutine below does not set it back.
            it.loadedState = false
        }

        owner.launch {
            owner.wallpaperChangeHandler.awaitChange(true)
            // The sheet is shown 100 ms after the wallpaper change completes.
            kotlinx.coroutines.delay(100)
            owner.dialogHost.setSheet(this@SubscriptionViewModel, null)
            if (!isPro) {
                // Non-pro users get a check built from this model and the owner's services;
                // loadedState stays false here.
                SubscriptionCheck(
                    this@SubscriptionViewModel,
                    owner.appContext,
                    owner.store,
                    owner.settings,
                    owner.storage,
                    owner,
                    owner.navigator,
                    owner.scheduler,
                    owner.logger,
                    owner.notifier,
                    owner.tracker
                )
            } else {
                loadedState.value = true
            }
        }
    }

    /**
     * Called with a controller context to build the result that pairs this model with its
     * subscription source.
     */
    override suspend fun createSheet(controllerContext: ControllerContext): SubscriptionResult {
        return SubscriptionResult(controllerContext, this, source)
    }
}
