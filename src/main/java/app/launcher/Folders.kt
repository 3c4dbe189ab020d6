package app.launcher

/** The folders of the home grid, each with the items it holds. */
class Folders {
    /**
     * findFolder takes the first match in this order, so an item held by two folders finds the
     * earlier one.
     */
    val folders: MutableList<Folder> = mutableListOf()

    /** The folder holding the item; with nonEmpty set, only a folder holding other items too. */
    fun findFolder(item: BaseShortcutItem, nonEmpty: Boolean): Folder? =
        folders.firstOrNull { folder -> item in folder.items && (!nonEmpty || folder.items.size > 1) }

    class Folder(val items: List<BaseShortcutItem>)
}
