package app.launcher

/** A cell of the home grid; key is the item it shows. */
interface GridEntry : HomeItem {
    /**
     * Non-null: every grid cell refers to exactly one shortcut item.
     */
    val key: BaseShortcutItem
}
