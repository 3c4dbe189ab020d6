/*
 * Declares Listener, an ItemListener with three more callbacks: one for a slot change, one for a
 * batch of item updates and one for icon changes.
 */
package app.launcher

/** The home items' change events, beside ItemListener's added/changed/removed. */
interface ContentEvents {
    interface Listener : ItemListener {
        /**
         * Either side may be null, so a slot can change from empty to filled or from filled to
         * empty.
         */
        fun onSlotChanged(change: ItemChange, oldItem: BaseShortcutItem?, newItem: BaseShortcutItem?)

        fun onItemsUpdated(
            change: ItemChange,
            added: List<BaseShortcutItem>,
            removed: List<BaseShortcutItem>,
            oldItems: Collection<BaseShortcutItem>,
            newItems: Collection<BaseShortcutItem>,
            silent: Boolean
        )

        fun onIconsChanged(change: IconChange)
    }
}
