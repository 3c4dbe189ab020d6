/*
 * Owns the feed's sections and hands them out. Its sources are settings entries, the item database
 * and a work spec store, all taken from Koin. During construction it builds fixed sections indexed
 * by their id. It also builds per-key sections from extra entries and finally subscribes to
 * database changes. Each change is pushed to every fixed section, every keyed section, every
 * cached page section and then every registered listener. Saves and reloads run as coroutines on
 * the injected scope, using the dispatchers held by AuthHolder.
 */
package app.launcher

import android.content.SharedPreferences
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FeedRepository : FeedDataSource, SplitListener, ItemChangeObserver, FeedReader, KoinComponent {
    private val settings: FeedSettings = get()
    private val scope: CoroutineScope = get()
    private val store: WorkSpecStore = get()
    private val database: ItemDatabase = get()
    /**
     * Fixed sections, indexed by their own id; init places each section at sections[id].
     */
    private val sections = arrayOfNulls<SplitUpdate>(14)
    /**
     * Sections keyed by the hash of an item id, filled from extra entries and by findSection.
     */
    private val sectionMap = mutableMapOf<Int, SplitUpdate>()
    private val listeners = mutableListOf<SplitListener>()
    private val observers = mutableListOf<ItemChangeObserver>()
    /**
     * Guarded by synchronized(pageCache) in every access shown, since page sections can be built
     * outside the lock.
     */
    private val pageCache = HashMap<PageKey, SplitUpdate>()

    private val unreadSection = SplitUpdate(this, 4, 0)
    private val filterFactory = ItemFilterFactory(this, database, get<SharedPreferences>())
    private val pendingSection = SplitUpdate(this, 6, 0)
    private val refreshSection = SplitUpdate(this, 7, 0)
    private val allSection = SplitUpdate(this, 1, 0)
    private val archiveSection = SplitUpdate(this, 8, 0)
    private val favoriteSection = SplitUpdate(this, 3, 0)
    private val rootPageSection = PageSection(this, this, 5, 0)
    private val todaySection = GroupSection(this, this, 10, 0)
    private val weekSection = GroupSection(this, this, 11, 0)
    private val monthSection: SplitUpdate = GroupSection(this, this, 12, 0)
    private val otherSection: SplitUpdate = GroupSection(this, this, 13, 0)

    override fun dispatchItemChange(section: SplitUpdate, oldItem: BaseShortcutItem, newItem: BaseShortcutItem) {
        observers.notifyEach { it.dispatchItemChange(section, oldItem, newItem) }
    }

    /**
     * Fans one change set out in a fixed order: indexed sections, keyed sections, page sections,
     * then listeners.
     */
    override fun notifyFeedChanged(
        deleted: List<BaseShortcutItem>,
        updated: List<BaseShortcutItem>,
        changed: List<BaseShortcutItem>
    ) {
        sections.forEach {
            it?.notifyFeedChanged(deleted, updated, changed)
        }

        sectionMap.values.forEach {
            it.notifyFeedChanged(deleted, updated, changed)
        }

        // The cache is copied under the lock so the sections are notified outside it, without
        // holding the monitor during their callbacks.
        val pages = synchronized(pageCache) {
            ArrayList(pageCache.values)
        }
        pages.forEach {
            it.notifyFeedChanged(deleted, updated, changed)
        }
        listeners.notifyEach {
            it.notifyFeedChanged(deleted, updated, changed)
        }
    }
    
    override fun getAllSection(): SplitUpdate {
        return allSection
    }
    
    override fun getArchiveSection(): SplitUpdate {
        return archiveSection
    }
    
    override fun getFavoriteSection(): SplitUpdate {
        return favoriteSection
    }
    
    override fun getUnreadSection(): SplitUpdate {
        return unreadSection
    }
    
    override fun getRefreshSection(): SplitUpdate {
        return refreshSection
    }
    
    override fun getPendingSection(): SplitUpdate {
        return pendingSection
    }

    override fun getRootPageSection(): PageSection {
        return rootPageSection
    }

    override fun getTodaySection(): GroupSection {
        return todaySection
    }

    override fun getWeekSection(): GroupSection {
        return weekSection
    }

    override fun getMonthSection(): SplitUpdate {
        return monthSection
    }

    override fun getOtherSection(): SplitUpdate {
        return otherSection
    }

    override fun getFilterFactory(): ItemFilterFactory {
        return filterFactory
    }

    override fun getAllSections(): Collection<SplitUpdate> {
        return sectionMap.values
    }

    override fun addObserver(observer: ItemChangeObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ItemChangeObserver) {
        observers.remove(observer)
    }

    override fun addListener(listener: SplitListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: SplitListener) {
        listeners.remove(listener)
    }

    override fun saveFeed(
        section: SplitUpdate,
        wrongRemoved: List<BaseShortcutItem>,
        deleted: List<BaseShortcutItem>,
        updated: Collection<BaseShortcutItem>,
        changed: Collection<BaseShortcutItem>,
        reset: Boolean
    ) {
        // Listeners are called from last to first before the save job starts.
        if (listeners.isNotEmpty()) {
            for (i in listeners.indices.reversed()) {
                listeners[i].saveFeed(section, wrongRemoved, deleted, updated, changed, reset)
            }
        }

        // The section's items are read here, before the coroutine launches, so the job saves the
        // list as it was at call time.
        val items = section.items
        Logger.log("Save feed: $this")
        scope.launch(AuthHolder.ioDispatcher) {
            saveFeedJob(items, this@FeedRepository, section)
        }
    }

    /**
     * An unavailable ref always yields null. With checkAvailable, only an existing section that is
     * already loaded is returned. Otherwise a missing section is created with the hashed key and
     * stored in sectionMap.
     */
    override fun findSection(ref: BaseShortcutItem, checkAvailable: Boolean): SplitUpdate? {
        if (!ref.isAvailable()) {
            return null
        }
        val key = ref.id.computeHash()
        val section = sectionMap[key]
        if (checkAvailable && (section == null || !section.isLoaded)) {
            return null
        }
        return section ?: SplitUpdate(this, key, 1).also {
            sectionMap[key] = it
        }
    }

    override fun isSectionLoaded(ref: BaseShortcutItem): Boolean {
        val id = ref.id
        // Loaded means exactly one matching store row; zero or several both give false.
        return store.count(id.category, id.position) == 1
    }

    override fun fetchEntries(start: Long, end: Long): List<WorkSpec> {
        return store.findInRange(start, end)
    }

    /**
     * The database cache is cleared and all items are read on the database dispatcher. Every item
     * is then reported as updated, with no deletions or changes.
     */
    override fun launchReload() {
        scope.launch {
            val items: List<BaseShortcutItem> = withContext(AuthHolder.dbDispatcher) {
                database.clearAllItemsCache()
                database.getAllItems()
            }
            notifyFeedChanged(emptyList(), items, emptyList())
        }
    }

    override fun removeEntry(nodeId: Long) {
        store.setLastEnqueued(nodeId)
    }

    override fun getOrCreatePageSection(ref: BaseShortcutItem): PageSection? {
        if (!ref.isAvailable()) {
            return null
        }
        val key = ref.id.computeHash()
        val pageKey = PageKey(key, 3)
        // First check under the lock returns a cached page section without touching the store.
        synchronized(pageCache) {
            pageCache[pageKey]?.let {
                return it as PageSection
            }
        }
        // Store and database are read outside the lock, so two callers may both load the same
        // page.
        val entries = store.findIds(key, 3)
        val items = database.getItems(entries, true)
        return synchronized(pageCache) {
            // The second check keeps whichever section was cached first; a caller that loses the
            // race discards its loaded items and returns the cached one.
            pageCache[pageKey]?.let {
                return it as PageSection
            }
            PageSection(this, this, key, 3, items.toList()).also {
                pageCache[pageKey] = it
            }
        }
    }

    override fun launchRefresh() {
        scope.launch {
            withContext(AuthHolder.ioDispatcher) {
                store.remove(3)
            }
        }
    }

    override fun clearStore() {
        store.deleteAll()
    }

    init {
        // Every value here is stored in sections by its id, so each must have a distinct id below
        // 14.
        val values = listOf(
            filterFactory,
            pendingSection,
            allSection,
            unreadSection,
            archiveSection,
            favoriteSection,
            refreshSection,
            rootPageSection,
            todaySection,
            weekSection,
            monthSection,
            otherSection
        )

        values.forEach {
            sections[it.id] = it
        }

        // Dependency links between the fixed sections; refreshSection and allSection list each
        // other, as do refreshSection and unreadSection.
        allSection.dependents = listOf(refreshSection, filterFactory)
        unreadSection.dependents = listOf(refreshSection)
        refreshSection.dependents = listOf(allSection, unreadSection, filterFactory)
        filterFactory.dependents = mutableListOf(pendingSection)

        val lists = arrayOfNulls<ArrayList<BaseShortcutItem>>(14)
        // Entries with a section index of 14 or more, or whose item is not in the database, are
        // skipped. For example, indexes 3, 3, 1 give lists[3] two items and lists[1] one item.
        settings.entries.forEach { entry ->
            val sectionIndex = entry.sectionIndex
            if (sectionIndex < 14) {
                val item = database.getItem(entry.itemId)
                if (item != null) {
                    val list = lists[sectionIndex] ?: let {
                        ArrayList<BaseShortcutItem>().also {
                            lists[sectionIndex] = it
                        }
                    }
                    list.add(item)
                }
            }
        }
        lists.forEachIndexed { i, list ->
            if (list != null) {
                // Indexes with no fixed section leave their list unused.
                sections[i]?.let { section ->
                    val comparator = section.comparator
                    val sorted: List<BaseShortcutItem> = if (comparator == null) {
                        list
                    } else {
                        // items gets the comparator order when one exists, while sourceItems keeps
                        // the settings order.
                        list.sortedWith(comparator)
                    }
                    section.items = sorted
                    section.sourceItems.set(list)
                }
            }
        }
        // Extra entries are grouped into sections by runs of the same section index
        val entries = settings.extraEntries
        if (entries.isNotEmpty()) {
            var runItems = ArrayList<BaseShortcutItem>()
            var sectionIndex = entries.first().sectionIndex
            entries.forEach { entry ->
                val item = database.getItem(entry.itemId)
                if (item != null) {
                    // A missing item neither joins nor ends a run. A later run with an index seen
                    // before replaces the earlier one. For example, 20, 20, 21, 20 leaves
                    // sectionMap[20] with one item and sectionMap[21] with one.
                    if (entry.sectionIndex != sectionIndex) {
                        sectionMap[sectionIndex] = SplitUpdate(this, sectionIndex, 1, runItems)
                        runItems = ArrayList()
                        sectionIndex = entry.sectionIndex
                    }
                    runItems.add(item)
                }
            }
            // The last run is only stored here, after the loop has finished.
            if (runItems.isNotEmpty()) {
                sectionMap[sectionIndex] = SplitUpdate(this, sectionIndex, 1, runItems)
            }
        }
        // The listener's arguments are reordered so that removed items are passed as deleted and
        // added items as updated.
        database.addListener { added, changed, removed -> notifyFeedChanged(removed, added, changed) }
    }
}
