package app.launcher

/** A home row laid out over the grid: whether it can be resized, its layout flags and its column span. */
interface SpanItem {
    val isResizable: Boolean
    val layoutFlags: Int
    val spanSize: Int
}
