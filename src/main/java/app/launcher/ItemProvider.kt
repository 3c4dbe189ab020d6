package app.launcher

/** A source of home tiles: the items it offers, the tile for one of them (null when not its own), and removed items to drop. */
interface ItemProvider {
    /**
     * The items this provider offers, each of them then passed to createItem.
     */
    fun getEntries(): List<BaseShortcutItem>

    fun createItem(entry: BaseShortcutItem): HomeItem?

    fun update(removed: List<BaseShortcutItem>) {
    }
}
