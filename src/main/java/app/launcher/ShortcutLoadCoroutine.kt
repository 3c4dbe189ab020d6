/*
 * Returns a coroutine block that loads the item's app info when run.
 */
package app.launcher

import kotlinx.coroutines.CoroutineScope

/**
 * The item must be an AppInfoItem, or the cast fails once the block runs.
 */
internal fun loadShortcutCoroutine(
        service: ShortcutService,
        item: BaseShortcutItem
): suspend CoroutineScope.() -> Any? = {
    service.loadAppInfo(item as AppInfoItem, false)
}
