package app.launcher

/** Builds an app list's rows and its sections; an entry naming another section starts that section at its row. */
class ItemsBuilder(val launcher: LauncherContext, capacity: Int) {
    /** A section and the row it starts at (-1: before the first row). */
    class Section(val item: SectionItem, val position: Int)

    val items: MutableList<Any> = ArrayList(capacity)
    val sections: MutableList<Section> = ArrayList()

    fun add(row: Any) {
        val list = (row as? AppEntry)?.list
        /**
         * A section starts when the list differs by identity from the last one. For example, lists
         * X, X, Y give sections at rows 0 and 2.
         */
        if (list != null && sections.lastOrNull()?.item !== list) {
            sections.add(Section(list, items.size))
        }
        items.add(row)
    }
}
