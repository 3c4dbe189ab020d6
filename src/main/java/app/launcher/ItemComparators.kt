package app.launcher

/** Orders of the model's in-memory item lists. */
object ItemComparators {
    /** By sort order, then by item number. */
    @JvmField
    val DEFAULT: Comparator<BaseShortcutItem> = compareBy<BaseShortcutItem>({ it.sortOrder }, { it.id.category })
}
