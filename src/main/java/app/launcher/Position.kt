package app.launcher

/** Where a row shows: the cell (x, y) it opens from and its index in the list. */
data class Position(val x: Int, val y: Int, val index: Int)
