package app.launcher

/** Holds the item a details sheet shows. */
interface DialogSource {
    /**
     * Both the getter and setter use non-null item types.
     */
    fun getItem(): BaseShortcutItem
    fun setItem(item: BaseShortcutItem)
}
