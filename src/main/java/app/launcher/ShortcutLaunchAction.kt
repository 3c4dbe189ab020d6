/*
 * Builds a request from the shortcut, helper and action, and adds it to the item session to get
 * the new item.
 */
package app.launcher

import b.ShortcutItem
import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.ShortcutAction

class ShortcutLaunchAction(
        private val shortcut: SesameShortcut,
        private val helper: ShortcutHelper,
        private val action: ShortcutAction
) : Callback<ItemDatabase.ItemSession, ShortcutItem?> {
    override fun invoke(session: ItemDatabase.ItemSession): ShortcutItem? {
        val item = try {
            session.addItem(ShortcutRequestBuilder().build(shortcut, helper, action))
        } catch (err: Exception) {
            null
        }

        return item
    }
}
