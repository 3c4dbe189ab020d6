package app.launcher

/** Where a row shows: the cell (x, y) it opens from and its index in the list. */
data class Position(val x: Int, val y: Int, val index: Int) {
    /** A popup's opening place: idx is its kind (2 the item itself, 3 another item) and anchorIdx that item's index. */
    constructor(idx: Int, anchorIdx: Int = 0) : this(idx, anchorIdx, 0)
}
