package app.launcher

/** Told when an item of a feed section is replaced by a new copy. */
interface ItemChangeObserver {
    /**
     * oldItem is the copy being replaced and newItem its replacement, both in section.
     */
    fun dispatchItemChange(section: SplitUpdate, oldItem: BaseShortcutItem, newItem: BaseShortcutItem)
}
