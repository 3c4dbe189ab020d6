package app.launcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

/** Opens the system pages the notification dots prompts lead to, and holds what their dialogs show in. */
class DotsTracker(
    val controller: NotificationDotsController,
    val context: Context,
    val launcher: LauncherContext,
    val componentName: ComponentName,
    val dialogContext: Context,
    val activePlayer: PlaybackItem?,
    val selection: SessionTracker.Selection?,
) {
    /** The system's notification settings page with the dots (badging) switch highlighted. */
    fun openBadgingSettings() {
        // The same highlight key goes both as a top-level extra and inside the args bundle, so
        // either way of reading it finds the entry.
        val intent = Intent("android.settings.NOTIFICATION_SETTINGS")
        val args = Bundle()
        args.putString(":settings:fragment_args_key", "notification_badging")
        intent.putExtra(":settings:fragment_args_key", "notification_badging")
        intent.putExtra(":settings:show_fragment_args", args)
        startSettings(intent)
    }

    /** The system's notification access page with the launcher's listener highlighted. */
    fun openListenerSettings() {
        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        // The listener is named as package/class, its flattened component.
        val key = componentName.flattenToString()
        val args = Bundle()
        args.putString(":settings:fragment_args_key", key)
        intent.putExtra(":settings:fragment_args_key", key)
        intent.putExtra(":settings:show_fragment_args", args)
        startSettings(intent)
    }

    private fun startSettings(intent: Intent) {
        // A context that is not an activity needs a new task to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If the page can't be opened, a toast is shown and the error is logged, never thrown to
        // the caller.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            ErrorReporter.report(context, dralalio.launcher.R.string.error_unknown, context, 0, e, null)
        }
    }
}
