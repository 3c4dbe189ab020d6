package app.launcher

import android.content.pm.ShortcutInfo
import b.ShortcutItem
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

// Waits until the requested shortcut shows up, then stops listening and resumes the caller with it.
class ShortcutSyncCollector(
        private val service: ShortcutService,
        private val cont: CancellableContinuation<ShortcutItem>,
        private val info: ShortcutInfo,
        private val user: SessionKey
) : ShortcutsChangedListener {
    /**
     * Static shortcuts are ignored; only pinned and dynamic lists are searched.
     */
    override fun onShortcutsChanged(pinned: List<BaseShortcutItem>, inst: List<BaseShortcutItem>, static: List<BaseShortcutItem>) {
        val all = CollectionsUtil.combine(pinned, inst)
        val item = all.firstOrNull {
            // The item must have a matching ID and user.
            it is ShortcutItem && it.shortcutId == info.id && it.sessionKey == user
        } as ShortcutItem?

        if (item != null) {
            // The listener is removed before resuming, so later change events cannot resume the
            // continuation a second time.
            service.registry.removeListener(this)
            cont.resume(item)
        }
    }
}
