/*
 * Pins the shortcut carried by a system pin request, bounded by the menu box.
 */
package app.launcher

import android.content.pm.LauncherApps

internal suspend fun pinSystemShortcutRequest(
    launcher: LauncherModeProvider,
    request: LauncherApps.PinItemRequest
) {
    // A request that yields no shortcut is silently ignored.
    val shortcut = launcher.getShortcut(request) ?: return
    launcher.pin(
        shortcut = shortcut,
        dimension = launcher.shortcutHelper.dimension(),
        bounds = launcher.lazyValue.value.menuBox(),
    )
}
