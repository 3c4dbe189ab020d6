/*
 * Checks and requests Android runtime permissions, usage-stats access and calendar access for the
 * launcher. checkPermission returns at once if the permission is already granted. Otherwise it
 * publishes a callback on the event bus's permission state and suspends until that callback's
 * listener resumes it or ten seconds pass. requestPermission turns that state into a Boolean, and
 * for states other than a grant or a one-time denial it opens the app's settings page or a
 * rationale sheet.
 */
package app.launcher

import android.Manifest
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import dralalio.launcher.R
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.launcher.AsyncTasks.CoroutineLaunchers.launchResultCallback

class PermissionManager(
    private val context: Context,
    private val viewModel: EventBus2,
) : KoinComponent {
    /**
     * Resolved from Koin on first use, so the container is only queried when a rationale sheet is
     * first shown.
     */
    private val dispatcher: AsyncTasks by lazy { get() }

    val coarseLocationPermission: String = Manifest.permission.ACCESS_COARSE_LOCATION

    /**
     * A copy-on-write list lets listeners be added while others iterate it; duplicates are skipped
     * by the contains check in checkPermission, which relies on the listener's equality.
     */
    val listeners = CopyOnWriteArrayList<RequestListener>()
    fun hasUsageStatsAccess(): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE)
                as AppOpsManager
        // Both branches return a mode instead of throwing; Q and later use the unsafe variant
        // because the older call is deprecated there.
        val mode = if (AndroidVersion.isAtLeastQ) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )
        }
        // Only MODE_ALLOWED counts, so default, ignored and errored modes all read as no access.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    fun hasCalendarPermission(): Boolean {
        return isPermissionGranted(Manifest.permission.READ_CALENDAR)
    }

    fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    // Public method for opening app settings
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        IntentBuilder.setFlag(intent, true)
        intent.sourceBounds = null
        // Falls back to the context's default options when none come from a view.
        val options = LaunchOptions.makeFromView(null)
            ?: LaunchOptions.defaultOptions(context)
        try {
            context.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.showToast(context, R.string.error_app_not_available, context, 0)
        } catch (e: Exception) {
            LauncherUtils.showErrorToast(e, context, null, 2)
        }
    }

    suspend fun checkPermission(permission: String): PermissionState {
        if (isPermissionGranted(permission)) {
            return PermissionState.GRANTED
        }

        // Start permission request process
        return withTimeoutOrNull(10000L) {
            suspendCancellableCoroutine<PermissionState> { continuation ->
                viewModel.permissionState.hasPending.set(true)
                // Nothing is requested until a consumer invokes this callback with an activity
                // reference; until then the coroutine stays suspended.
                viewModel.permissionState.value = { reference: WeakReference<BaseActivity> ->
                    val listener = PermissionResultListener(this@PermissionManager, permission, continuation)
                    if (!listeners.contains(listener)) {
                        listeners.add(listener)
                    }
                    continuation.invokeOnCancellation(
                        ListenerCancellationHandler(this@PermissionManager, listener)
                    )
                    val activity = reference.get()
                    if (activity != null) {
                        // If the activity has been collected, no request is made and the call ends
                        // at the timeout as DENIED_ONCE; 5406 is the request code the system
                        // returns with the result.
                        ActivityCompat.requestPermissions(activity, arrayOf(permission), 5406)
                    }
                }
            }
        } ?: run {
            PermissionState.DENIED_ONCE
        }
    }

    suspend fun requestPermission(permission: String, descriptionResId: Int?): Boolean =
        when (checkPermission(permission)) {
            PermissionState.GRANTED -> true
            // A timeout also lands here, so the call returns false without showing any UI.
            PermissionState.DENIED_ONCE -> false
            else -> {
                // For any other state, settings open when no description is given; otherwise a
                // rationale sheet is shown. Either way the result is false.
                if (descriptionResId == null) {
                    openAppSettings()
                } else {
                    showRationale(descriptionResId, RequestPermissionCallback(this, permission))
                }
                false
            }
        }

    /** Asks for the request's permission in the launcher's scope; a grant is told to those waiting for it. */
    fun requestAndTell(host: LauncherContext, request: PermissionRequest) {
        // Only a true result is forwarded; denials and timeouts are dropped silently.
        host.launch { if (requestPermission(request.permission, null)) host.permissionRequests.onGranted(request) }
    }

    // Rationale dialog display
    fun showRationale(descriptionResId: Int, callback: suspend () -> Boolean) {
        dispatcher.launchResultCallback(false) {
            setTitle(R.string.dialog_permission_required_title)
            setMessage(context.getText(descriptionResId), false)
            SimpleSheetModel.Builder.setPositiveButtonDefault(this,
                R.string.button_grant_permission, 0, 0, false, false,
                GrantPermissionListener(callback, this@PermissionManager), 30
            )
            setNegativeButton(R.string.button_cancel, CancelRationaleListener())
        }
    }

    companion object
}
