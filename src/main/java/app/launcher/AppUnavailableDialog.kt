/*
 * Shows an alert titled with the item's label whose info button opens the system app-details
 * screen for the item's component and user; if that launch throws, a toast shows the not-available
 * message instead.
 */
package app.launcher

import android.app.AlertDialog
import android.content.Context
import dralalio.launcher.R

/** Tells that an app can't be opened now, and offers its app info. */
class AppUnavailableDialog {
    companion object {
        fun show(context: Context, item: AppInfoItem) {
            AlertDialog.Builder(context)
                .setTitle(item.label)
                .setMessage(R.string.error_app_not_available)
                .setPositiveButton(R.string.app_options_info) { _, _ ->
                    try {
                        // A new LauncherAppsHelper is made on each tap; the two nulls pass no
                        // source bounds and no options.
                        LauncherAppsHelper(context).launcherApps.startAppDetailsActivity(item.appInfo.component, item.appInfo.user, null, null)
                    } catch (e: Exception) {
                        ToastHelper.show(context, R.string.error_app_not_available, context, 0)
                    }
                }
                .setNegativeButton(R.string.button_okay, null)
                .show()
        }
    }
}
