package app.launcher

import android.content.pm.LauncherApps
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stores the shortcut of an accepted pin request as a launcher item. */
class AddPinnedShortcutJob(
    private val host: ShortcutHost,
    private val request: LauncherApps.PinItemRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val info = request.shortcutInfo ?: return
        host.addShortcut(info)
    }
}
