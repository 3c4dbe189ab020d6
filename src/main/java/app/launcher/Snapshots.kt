/*
 * Answers whether this app wins the home intent and opens the system home settings, anchored to a
 * view when one is given.
 */
package app.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View

/** Whether this app is the default home app, and the system screen that picks the home app. */
object Snapshots {
    fun isDefaultHome(context: Context): Boolean {
        val info = IntentResolver.resolveActivity(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, context.packageManager, PackageManager.MATCH_DEFAULT_ONLY)
        // An unresolved intent gives null, which counts as not the default.
        return info?.activityInfo?.packageName == context.packageName
    }

    fun showHomeChooser(context: Context, view: View?) {
        val intent = Intent(Settings.ACTION_HOME_SETTINGS)
        IntentBuilder.setFlag(intent, true)
        intent.sourceBounds = view?.let { ViewBounds.of(it) }
        // Options come from the view when possible, otherwise from the context.
        val options = LaunchOptions.fromView(view) ?: LaunchOptions.fromContext(context)
        try {
            context.startActivity(intent, options)
        } catch (_: ActivityNotFoundException) {
            ToastHelper.showToast(context, dralalio.launcher.R.string.error_app_not_available, context, 0)
        }
    }
}
