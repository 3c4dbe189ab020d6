package app.launcher

import androidx.core.app.ActivityCompat
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Waits for the result of one permission request (code 5406) and resumes the waiting check with its state. */
class PermissionResultListener(
    private val manager: PermissionManager,
    private val permission: String,
    private val continuation: CancellableContinuation<PermissionState>,
) : RequestListener {
    override fun onPermissionsResult(activity: BaseActivity, requestCode: Int, results: Array<PermissionResult>) {
        // Results of other requests are ignored and the listener stays registered.
        if (requestCode != 5406) return
        // A result that lacks this permission leaves the check still waiting.
        val result = results.firstOrNull { it.permission == permission } ?: return
        // Removed before resuming, so a later result can't resume the continuation a second time.
        manager.listeners.remove(this)
        val state = when {
            result.granted -> PermissionState.GRANTED
            // Without a rationale to show, the system no longer asks: the denial is permanent.
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> PermissionState.DENIED_ONCE
            else -> PermissionState.DENIED_PERMANENTLY
        }
        // A cancelled check is not resumed.
        if (continuation.isActive) continuation.resume(state)
    }
}
