package app.launcher

/** The items hidden from the home page, and whether they are revealed for now; listeners reload on a change. */
class HiddenItems : SplitListener {
    interface Listener {
        fun onItemsReloaded(complete: Boolean, change: ItemChange)
    }

    /** The hidden items. */
    class Store {
        /**
         * Keeps insertion order and holds each item once, so hiding an item twice leaves the set
         * as it was.
         */
        val items: MutableSet<BaseShortcutItem> = LinkedHashSet()
    }

    val store = Store()
    val listeners: MutableList<Listener> = java.util.concurrent.CopyOnWriteArrayList()
    var revealed = false
        set(value) {
            // Every assignment reloads the listeners, even when the value is unchanged.
            field = value
            notifyReload()
        }

    /** The hidden items as a section (9, the one the hidden-apps pages list); a page that changes it hides and unhides them, and the item repository tells the pages. */
    @JvmField
    val section = SplitUpdate(this, 9, 0, ArrayList())

    override fun saveFeed(
        section: SplitUpdate,
        items: List<BaseShortcutItem>,
        hiddenItems: List<BaseShortcutItem>,
        added: Collection<BaseShortcutItem>,
        removed: Collection<BaseShortcutItem>,
        reset: Boolean
    ) {
        // The set is replaced by the new list in its order; duplicates in items collapse into one.
        store.items.clear()
        store.items.addAll(items)
        // The store and listeners are updated before the repository saves. Removed items are
        // passed on so their tiles come back.
        notifyReload(removed)
        org.koin.java.KoinJavaComponent.get<ItemRepository>(ItemRepository::class.java)
            .saveFeed(section, items, hiddenItems, added, removed, reset)
    }

    override fun notifyFeedChanged(deleted: List<BaseShortcutItem>, updated: List<BaseShortcutItem>, changed: List<BaseShortcutItem>) {
    }

    fun hide(item: BaseShortcutItem) {
        store.items.add(item)
        notifyReload()
    }

    fun unhide(item: BaseShortcutItem) {
        // Unhiding an item that was not hidden still notifies, with that item listed as unhidden.
        store.items.remove(item)
        notifyReload(listOf(item))
    }

    /** Tells the listeners of the hidden items and of those just unhidden, so their tiles come back. */
    private fun notifyReload(unhidden: Collection<BaseShortcutItem> = emptyList()) {
        // A fresh copy each time, so later changes to the store do not show through the section.
        section.items = store.items.toMutableList()
        // Hidden items come first, then the unhidden ones. For example, hidden {a, b} and unhiding
        // c gives [a, b, c].
        val change = ItemChange(0, 0, store.items.toList() + unhidden)
        listeners.forEach { it.onItemsReloaded(true, change) }
    }
}
