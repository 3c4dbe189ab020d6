/*
 * Runs as a coroutine body: it loads the application's icon on the IO dispatcher, then sets it on
 * the image view back in the caller's context.
 */
package dralalio.launcher.icon

import android.content.pm.ApplicationInfo
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Loads the icon pack's app icon off the main thread and shows it in the preview. */
class IconLoadJob(
    private val imageView: AppCompatImageView,
    private val appInfo: ApplicationInfo,
    private val activity: ApplyIconPackActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val load: suspend () -> Unit = {
            val icon = withContext(Dispatchers.IO) { appInfo.loadIcon(activity.packageManager) }
            imageView.setImageDrawable(icon)
        }
        // Starts the load in the given continuation without dispatching; it returns
        // COROUTINE_SUSPENDED while the IO work runs, and the continuation resumes once the
        // drawable is set.
        return load.startCoroutineUninterceptedOrReturn(continuation)
    }
}
