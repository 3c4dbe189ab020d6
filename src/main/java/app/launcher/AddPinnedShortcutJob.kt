package app.launcher

import android.content.pm.LauncherApps
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stores the shortcut of an accepted pin request as a launcher item among the favourites. */
class AddPinnedShortcutJob(
    private val host: ShortcutHost,
    private val request: LauncherApps.PinItemRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A widget pin request has no shortcut info, so it adds nothing.
        val info = request.shortcutInfo ?: return
        // A pinned shortcut is a favourite: the home list shows it, and keeps it after a restart.
        org.koin.java.KoinJavaComponent.get<ItemRepository>(ItemRepository::class.java).favorites().add(host.addShortcut(info))
    }
}
