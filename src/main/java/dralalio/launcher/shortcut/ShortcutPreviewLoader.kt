/*
 * Loads a requested shortcut's icon on the IO dispatcher, then sets it on the image view. The
 * controller and completion arguments are accepted but never stored.
 */
package dralalio.launcher.shortcut

import androidx.appcompat.widget.AppCompatImageView
import app.launcher.RequestedShortcut
import app.launcher.SimpleSheetController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads the requested shortcut's icon off the main thread into the confirmation's image view. */
class ShortcutPreviewLoader(
    private val imageView: AppCompatImageView,
    @Suppress("UNUSED_PARAMETER") controller: SimpleSheetController,
    private val shortcut: RequestedShortcut,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val icon = withContext(Dispatchers.IO) { shortcut.loadIcon() }
        // Runs after withContext returns, back on the calling coroutine's dispatcher.
        imageView.setImageDrawable(icon)
    }
}
