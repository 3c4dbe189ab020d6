package app.launcher

/** A grid cell that decorates another cell, inner, showing the same item. */
interface WrappedGridEntry : GridEntry {
    val inner: GridEntry
    /**
     * Uses the inner cell's key, so the wrapper and its inner cell stand for the same item.
     */
    override val key: BaseShortcutItem get() = inner.key
}
