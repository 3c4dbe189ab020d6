package app.launcher

/** The items hidden from the home page, and whether they are revealed for now; listeners reload on a change. */
class HiddenItems {
    interface Listener {
        fun onItemsReloaded(complete: Boolean, change: ItemChange)
    }

    /** The hidden items. */
    class Store {
        val items: MutableSet<BaseShortcutItem> = LinkedHashSet()
    }

    val store = Store()
    val listeners: MutableList<Listener> = java.util.concurrent.CopyOnWriteArrayList()
    var revealed = false
        set(value) {
            field = value
            notifyReload()
        }

    fun hide(item: BaseShortcutItem) {
        store.items.add(item)
        notifyReload()
    }

    fun unhide(item: BaseShortcutItem) {
        store.items.remove(item)
        notifyReload()
    }

    private fun notifyReload() {
        val change = ItemChange(0, 0, store.items.toList())
        listeners.forEach { it.onItemsReloaded(true, change) }
    }
}
