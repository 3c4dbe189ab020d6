package app.launcher

/** The music section's state: the apps the options sheet's media switch marked, whose players it shows while headphones are connected. */
class MusicStateHolder(repository: ItemRepository, store: ItemDatabase) {
    val musicState = MusicState(repository, store)

    /** The marked apps are the item repository's media section; items are the installed ones among them. */
    class MusicState(private val repository: ItemRepository, private val store: ItemDatabase) {
        /** The launcher's apps marked as music apps, in the app list's order. */
        val items: List<BaseShortcutItem>
            get() {
                // ids is a list, so each membership check below walks it.
                val ids = repository.media().items.map { it.id }
                // Skips scanning the app list when nothing is marked.
                if (ids.isEmpty()) return emptyList()
                // Marked apps missing from the app list drop out; the order follows appsList.
                return store.appsList.filter { it.id in ids }
            }

        /** Whether any app has been marked as a music app. */
        val isAvailable: Boolean
            get() = repository.media().items.isNotEmpty()
    }
}
