package app.launcher

/** Row keys of widget items: the item id's position in the high 32 bits, its category in the low ones. */
object WidgetKeys {
    /**
     * The mask stops a negative category filling the high bits, e.g. position 2 and category -1
     * give 0x2_FFFFFFFF.
     */
    @JvmStatic
    fun compute(item: BaseShortcutItem): Long =
        (item.id.position.toLong() shl 32) or (item.id.category.toLong() and 0xffffffffL)
}
