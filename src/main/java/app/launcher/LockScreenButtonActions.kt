package app.launcher

import android.content.Intent
import android.provider.Settings
import android.view.View
import kotlin.coroutines.Continuation

/**
 * Both sheet buttons below write this key.
 */
private const val LOCK_SCREEN_ACTION_ENABLED = "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED"

/** "I understand" on the lock-screen sheet: turns the lock action on and opens the accessibility settings. */
class ButtonAction(
    private val handler: LockScreenActionTarget,
    completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<Unit>, Any?> {
    override fun invoke(controller: SimpleSheetController, view: View, completion: Continuation<Unit>): Any? {
        // Stored before the settings open, so the choice is kept even if the service is never
        // turned on.
        controller.owner.appComponent.preferences.edit().putBoolean(LOCK_SCREEN_ACTION_ENABLED, true).apply()
        // NEW_TASK is needed when the controller's context is not an activity.
        controller.context.startActivity(
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Unit
    }
}

/** The negative button of the lock-screen sheet: the lock action is (or stays) off. */
class NegativeAction(
    private val handler: LockScreenActionTarget,
    completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<Unit>, Any?> {
    override fun invoke(controller: SimpleSheetController, view: View, completion: Continuation<Unit>): Any? {
        // Writes only when the action is on, so an unset key stays unset.
        if (handler.isLockScreenActionEnabled()) {
            controller.owner.appComponent.preferences.edit().putBoolean(LOCK_SCREEN_ACTION_ENABLED, false).apply()
        }
        return Unit
    }
}
