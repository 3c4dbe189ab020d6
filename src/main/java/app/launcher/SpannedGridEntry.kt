package app.launcher

/** A grid cell that spans several columns, starting offset columns in. */
interface SpannedGridEntry : GridEntry {
    val span: Int
    val offset: Int
}
