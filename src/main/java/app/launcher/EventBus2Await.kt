/*
 * Suspending bridges over EventBus2: awaitActivity takes the first non-null value of the activity
 * flow, and awaitResult adds a listener to the shared result list that resumes the coroutine with
 * the result code and data of the matching request code.
 */
package app.launcher

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference

/** Suspends until the home activity has been created and gives it. */
suspend fun EventBus2.awaitActivity(): WeakReference<ComponentActivity> = activity.filterNotNull().first()

/** Suspends until the activity receives the result of requestCode. */
suspend fun EventBus2.awaitResult(requestCode: Int): ActivityResult? = suspendCancellableCoroutine { cont ->
    val listener = object : EventBus2.ActivityResultListener {
        override fun onActivityResult(activity: Activity, code: Int, resultCode: Int, data: Intent?): Boolean {
            if (code != requestCode) return false
            listeners.remove(this)
            // The isActive check skips resuming a coroutine that was already cancelled.
            if (cont.isActive) cont.resumeWith(Result.success(ActivityResult(resultCode, data)))
            return true
        }
    }
    listeners.add(listener)
    // A cancelled wait removes its listener, so it never answers a later result.
    cont.invokeOnCancellation { listeners.remove(listener) }
}
