/*
 * Keeps the launcher's in-memory item model, loaded from a LauncherSnapshot and kept in step with
 * the database: a sparse array of apps indexed by id, plus lists of workspace shortcuts and
 * widgets. Edits go through executeInSession, which runs a caller's block against a
 * ChangeTransaction. The transaction writes records to the database, places the built items into
 * the in-memory stores under the model's monitor, and records what was added, updated or removed.
 * After the block, removed ids are deleted from their tables and per-item state rows are cleared
 * on the IO dispatcher; then, on the main dispatcher, the cached sorted list is dropped and
 * listeners are notified. Reads resolve an ItemInfoId by its position (0 apps, 1 widgets, 2
 * workspace shortcuts, 6 appLookup) and by its category, the index or id within that kind.
 */
package app.launcher

import android.content.SharedPreferences
import app.launcher.InfoId as ItemInfoId
import b.ShortcutItem
import android.database.SQLException
import android.view.View
import dralalio.launcher.savesystem.Database
import dralalio.launcher.util.SwitchCaseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.absoluteValue

class LauncherModel(
    snapshot: LauncherSnapshot,
    val appInfoFactory: AppInfoFactory,
    val itemFactory: AppServices,
    val widgetFactory: WidgetFactory,
    val appLookup: AppLookup,
    val configStore: RemoteConfig,
    val versionHolder: ComponentHolder,
    val database: Database,
    val prefs: SharedPreferences,
    val userManager: ProfileService,
) : PromptProvider, ItemDatabase {
    val lock = Any()
    /**
     * Indexed directly by an app's id category, so slots may be null; the array only grows in
     * commitItem or is replaced in reload.
     */
    lateinit var apps: Array<AppInfoItem?>
    /**
     * commitItem inserts containers here in ItemComparators.DEFAULT order and skips
     * non-containers, while reload fills it in snapshot order.
     */
    private lateinit var workspaceItems: MutableList<ShortcutItem>
    /**
     * commitItem's binary search relies on this list being ordered by ItemComparators.DEFAULT.
     */
    private lateinit var widgets: MutableList<WidgetTile>
    /**
     * Null means getAllItems must rebuild it. reload alone does not clear it; reloadDatabase and
     * any batch with changes do.
     */
    var allItemsCache: List<BaseShortcutItem>? = null

    val listeners: MutableList<ItemListener> = mutableListOf()

    override fun addListener(listener: ItemListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ItemListener) {
        listeners.remove(listener)
    }

    /**
     * Each SQL step is tried on its own and a failure is only logged, so later steps still run
     * after an earlier one fails.
     */
    override fun reloadDatabase(database: Database, lookup: AppLookupSnapshot, callback: LoadCallback, factoryProvider: ItemFactoryProvider) {

        val apps = lookup.getActivities(null)

        val appsToAdd = ArrayList<AppEntity>(apps.size)
        val factory = factoryProvider.create()
        // Ranks start at 1 and advance only when an entity is built, so a failed entry leaves no
        // gap; e.g. three activities with the second failing get ranks 1 and 2.
        var rank = 1
        for (info in apps) {
            try {
                appsToAdd.add(factory.create(info, rank, true))
                rank++
            } catch (e: SQLException) {
                logError(e, null)
            }
        }
        try {
            database.appItems().deleteAll()
        } catch (e: SQLException) {
            logError(e, null)
        }
        try {
            database.workspace().deleteAll()
        } catch (e: SQLException) {
            logError(e, null)
        }
        try {
            database.widgets().deleteAll()
        } catch (e: SQLException) {
            logError(e, null)
        }
        try {
            // Runs after the other tables are cleared but before the app rows are replaced and the
            // model is reloaded.
            callback.finish()
        } catch (e: SQLException) {
            logError(e, null)
        }

        try {
            database.items().deleteAll()
            // append applications

            database.items().insertAll(appsToAdd)
        } catch (e: SQLException) {
            logError(e, null)
        }

        // The rewritten database replaces the in-memory stores; the cache is then dropped because
        // reload does not clear it.
        reload(LauncherSnapshot(database))

        clearAllItemsCache()
    }

    init {
        reload(snapshot)
    }

    override fun shouldShowPrompt(flag: OnboardingFlag) = true

    override fun buildPrompt(flag: OnboardingFlag, params: Prompt.PromptParams): Prompt {
        // Concatenates, for up to the last 30 non-null apps in array order, the absolute sort key,
        // session key id hash and app info hash.
        val hash = StringBuilder()
        apps.filterNotNull().takeLast(30).forEach {
            hash.append(it.sortKey.absoluteValue)
            hash.append(it.sessionKey.id.hashCode().absoluteValue)
            hash.append(it.appInfo.hashCode().absoluteValue)
        }
        return PromptBuilder.build(params.title, params, hash = hash, tag = "", onBind = { _: Prompt, _: View -> })
    }

    /**
     * One instance is made per batch. Each add or remove changes the in-memory stores at once,
     * while its change lists drive the database cleanup and listener calls in executeBatch.
     */
    class ChangeTransaction(val owner: LauncherModel) : ItemDatabase.ItemSession {

        val database = owner.database
        val appInfoFactory = owner.appInfoFactory
        val itemFactory = owner.itemFactory
        val widgetFactory = owner.widgetFactory
        val appLookup = owner.appLookup

        /**
         * buildChangeSet passes the transaction's own mutable lists, so a ChangeSet also sees
         * edits made after it was built.
         */
        class ChangeSet(
            val added: List<BaseShortcutItem>,
            val updated: List<BaseShortcutItem>,
            val removed: List<BaseShortcutItem>,
            val removedIds: List<ItemInfoId>,
            val changedIds: List<ItemInfoId>,
        )

        val added = mutableListOf<BaseShortcutItem>()
        val updated = mutableListOf<BaseShortcutItem>()
        val removed = mutableListOf<BaseShortcutItem>()
        val removedIds = mutableListOf<ItemInfoId>()
        val changedIds = mutableListOf<ItemInfoId>()

        override fun addItem(record: ShortcutRecord): ShortcutItem {
            val db = database.workspace()

            /**
             * A new ShortcutEntity is inserted and takes its generated id, and a
             * ShortcutSnapshotRecord updates its row; any other type throws before anything is
             * stored.
             */
            when (record) {
                is ShortcutEntity -> record.id = db.insert(record).toInt()
                is ShortcutSnapshotRecord -> {
                    db.update(record)
                }
                else -> throw SwitchCaseException(record::class.java)
            }

            val shortcutItem = itemFactory.create(record)

            // look up the item currently stored under the same id
            val previous = synchronized(owner) { owner.findWorkspaceItemById(shortcutItem.id.category) }

            /**
             * previous was read before this call stores the new item, so it still reflects the old
             * state.
             */
            commitItem(shortcutItem)

            /**
             * A new container lands in both added (via commitItem) and updated. A non-container
             * may only replace a container, else require throws IllegalArgumentException; it is
             * reported as removed and is not kept in memory.
             */
            if (shortcutItem.isContainer) {
                if (previous == null) {
                    updated.add(shortcutItem)
                }
            } else {
                if (previous != null) {
                    require(previous.isContainer)
                    removed.add(shortcutItem)
                }
            }

            return shortcutItem
        }

        /**
         * The id is recorded even when no stored item is found, so executeBatch still deletes its
         * rows.
         */
        override fun removeItem(infoId: ItemInfoId) {
            val shortcutItem = owner.findItem(infoId, false)
            if (shortcutItem != null) {
                removed.add(shortcutItem)
            }

            removedIds.add(infoId)
            changedIds.add(infoId)

            synchronized(owner) {
                // Position 6 and any other value throw here, after the id was already added to
                // removedIds and changedIds.
                when (infoId.position) {
                    // apps
                    0 -> {
                        val apps = owner.apps
                        // Out-of-range app ids are skipped rather than growing the array.
                        if (infoId.category < apps.size) {
                            apps[infoId.category] = null
                        }
                    }
                    // widgets
                    1 -> {
                        owner.widgets.removeAll { it.id.category == infoId.category }
                    }
                    // workspace shortcuts
                    2 -> {
                        owner.workspaceItems.removeAll { it.id.category == infoId.category }
                    }
                    else -> throw SwitchCaseException(infoId.position)
                }
            }
        }

        override fun getAppAt(index: Int): LauncherAction {
            // The looked-up item is committed, so it is counted as added or updated like any other
            // edit.
            return appLookup.getItem(index).also { commitItem(it) }
        }

        /**
         * Stores the item in the store chosen by its id position. It is recorded as updated when
         * findItem already knew the id, else as added. An item of the wrong type for its position
         * fails the cast with ClassCastException.
         */
        fun commitItem(item: BaseShortcutItem) {
            item.commit()
            // Looked up before the store changes, with enabledOnly false so disabled entries still
            // count as existing.
            val previous = owner.findItem(item.id, false)

            when (item.id.position) {
                // apps
                0 -> {
                    item as AppInfoItem
                    synchronized(owner) {
                        if (item.id.category >= owner.apps.size) {
                            // Grows to ten slots past the needed index; e.g. size 5 and category 7
                            // give a new size of 18.
                            owner.apps = owner.apps.copyOf(item.id.category + 1 + 10)
                        }
                        owner.apps[item.id.category] = item
                    }
                }
                // widgets
                1 -> {
                    item as WidgetTile
                    synchronized(owner) {
                        val sortedWidgets = owner.widgets
                        // binarySearch returns the match index, or -(insertion point) - 1 when
                        // absent; so -3 means insert at 2, which keeps the order.
                        val index = sortedWidgets.binarySearch(item, ItemComparators.DEFAULT)
                        if (index >= 0) {
                            sortedWidgets[index] = item
                        } else {
                            sortedWidgets.add(-(index + 1), item)
                        }
                    }
                }
                // workspace shortcuts
                2 -> {
                    item as ShortcutItem
                    synchronized(owner) {
                        // Non-containers are not kept in memory; getItemMap(true) reaches them
                        // through the database.
                        if (item.isContainer) {
                            val sorted = owner.workspaceItems
                            val index = sorted.binarySearch(item, ItemComparators.DEFAULT)
                            if (index >= 0) {
                                sorted[index] = item
                            } else {
                                sorted.add(-(index + 1), item)
                            }
                        }
                    }
                }
                // no in-memory list for these items
                6 -> {}
                else -> throw SwitchCaseException(item.id.position)
            }

            if (previous != null) {
                updated.add(item)
            } else {
                added.add(item)
            }
        }

        // Widget
        override fun addWidget(record: WidgetRecord): WidgetTile {
            val db = database.widgets()
            // The category comes from the database before the tile is built, so the tile's id
            // matches its stored row.
            record.category = db.getId(record).toInt()

            val widget = widgetFactory.create(record)
            commitItem(widget)
            return widget
        }

        override fun <T : BaseShortcutItem> resolveFor(item: T): T {
            return this.owner.resolveFor(item)
        }

        /**
         * executeBatch calls this more than once; each call wraps the same live lists.
         */
        fun buildChangeSet(): ChangeSet {
            return ChangeSet(
                added,
                updated,
                removed,
                removedIds,
                changedIds,
            )
        }

        override fun addApp(record: AppRecord): AppInfoItem {
            val db = database.items()
            when (record) {
                is AppEntity -> record.id = db.insert(record).toInt()
                is AppSnapshotRecord -> db.update(record)
                else -> throw SwitchCaseException(record::class.java)
            }

            val app = appInfoFactory.create(record)

            // If the new app has flag bit 0x200 and the stored app with that id lacks it, the app
            // is reported as removed. commitItem then also reports it as updated, because an entry
            // exists.
            if (app.flags and 0x200 == 0x200) {
                val previous = owner.getEnabledApp(app.id.category, false)
                if (previous != null && previous.flags and 0x200 != 0x200) {
                    removed.add(app)
                }
            }

            commitItem(app)
            return app
        }

    }

    inner class LoaderScope() {
        /**
         * Returns the block's result. If the block throws, no cleanup or notification runs, but
         * the in-memory edits it already made stay.
         */
        suspend fun <T> executeBatch(block: (ItemDatabase.ItemSession) -> T): T {
            val transaction = ChangeTransaction(this@LauncherModel)
            val status = withContext(Dispatchers.IO) {
                // lock is released before the deletes, so another batch's block may start while
                // this one is still cleaning up.
                val result = synchronized(lock) {
                    block(transaction)
                }
                val removedIds = transaction.buildChangeSet().removedIds
                if (removedIds.isNotEmpty()) {
                    try {
                        // Ids are split by position across the three tables; ids with other
                        // positions are not deleted here.
                        database.items().deleteByIds(removedIds.mapNotNull { if (it.position == 0) it.category else null })
                        database.workspace().deleteByIds(removedIds.mapNotNull { if (it.position == 2) it.category else null })
                        database.widgets().deleteByIds(removedIds.mapNotNull { if (it.position == 1) it.category else null })
                    } catch (e: SQLException) {
                        logError(e)
                    }
                }
                val changes = transaction.buildChangeSet()
                val itemStates = database.itemStates()
                val appItems = database.appItems()
                try {
                    // Clears appItems rows and item state kinds 1 and 3 for each changed id. An
                    // SQLException stops the loop for the remaining ids and is only logged.
                    for (infoId in changes.changedIds) {
                        appItems.deleteFor(infoId.category, infoId.position)
                        val key = infoId.toKey()
                        itemStates.remove(key, 1)
                        itemStates.remove(key, 3)
                    }
                } catch (e: SQLException) {
                    logError(e)
                }
                result
            }

            withContext(Dispatchers.Main) {
                val changes = transaction.buildChangeSet()
                val added = changes.added
                val removed = changes.removed
                val updated = changes.updated
                Logger.log("Item info changed. Added: $added Updated: $updated Removed: $removed")
                // Nothing happens when the lists are empty, even if ids were removed that had no
                // stored item.
                if (added.isNotEmpty() || updated.isNotEmpty() || removed.isNotEmpty()) {
                    clearAllItemsCache()
                    // the load callback is notified first, the other listeners in reverse order
                    listeners.firstOrNull { it is LoadCallback }?.onItemsChanged(added, updated, removed)
                    // LoadCallbacks are skipped here; if several are registered, only the first
                    // one above was notified.
                    for (i in listeners.indices.reversed()) {
                        val listener = listeners[i]
                        if (listener !is LoadCallback) {
                            listener.onItemsChanged(added, updated, removed)
                        }
                    }
                }
            }

            return status
        }

    }

    /**
     * Each call builds a new transaction, so change lists never carry over between calls.
     */
    override suspend fun <T> executeInSession(block: (ItemDatabase.ItemSession) -> T): T {
        return LoaderScope().executeBatch(block)
    }

    @Synchronized
    fun reload(snapshot: LauncherSnapshot) {
        val size = snapshot.size
        // The array has snapshot.size + 1 slots and is indexed by record.id, so every id must be
        // at most snapshot.size.
        apps = arrayOfNulls<AppInfoItem?>(size + 1)
        var channelMultiplier = 0
        for (record in snapshot.items) {
            apps[record.id] = appInfoFactory.create(record)
            // Flagged ids are summed; e.g. ids 3 and 5 with a remote multiplier of 2 give 16
            // bumps. A missing multiplier counts as 1, and a zero or negative product gives none.
            if ((record.flags and 0x10) == 0x10) {
                channelMultiplier += record.id
            }
        }
        val multiplier = configStore.getLong("channel_multiplier")?.toInt()
        repeat(channelMultiplier * (multiplier ?: 1)) {
            versionHolder.bump(OnboardingFlag.CHANNEL_VERSION, this)
        }

        workspaceItems = snapshot.workspaceItems.map { itemFactory.create(it) }.toMutableList()
        widgets = snapshot.widgets.map { widgetFactory.create(it) }.toMutableList()
    }

    fun getAppAtIndex(index: Int): AppInfoItem? {
        // Indices past the end give null, which covers ids added since the last reload or growth.
        return if (index < apps.size) apps[index] else null
    }

    @Synchronized
    override fun getItemMap(fromDatabase: Boolean): Map<ItemInfoId, BaseShortcutItem> {
        // When two loops produce the same key, the later loop's item replaces the earlier one.
        val itemMap = mutableMapOf<ItemInfoId, BaseShortcutItem>()
        for (item in apps) {
            if (item != null) {
                itemMap[item.id] = item
            }
        }
        for (item in widgets) {
            itemMap[item.id] = item
        }
        // When fromDatabase is true, workspace shortcuts come from the database, which includes
        // non-containers. Otherwise only the in-memory containers are used.
        if (fromDatabase) {
            for (record in database.workspace().findAll()) {
                val item = itemFactory.create(record)
                itemMap[item.id] = item
            }
        } else {
            for (item in workspaceItems) {
                itemMap[item.id] = item
            }
        }
        return itemMap
    }

    /**
     * Returns a new list, so callers can iterate it without holding the model's monitor;
     * getWidgets does the same.
     */
    @Synchronized
    override fun getWorkspaceItems(): List<ShortcutItem> = this.workspaceItems.toMutableList()

    @Synchronized
    override fun getWidgets(): List<WidgetTile> = this.widgets.toMutableList()

    @Synchronized
    override fun getAppsList(): List<AppInfoItem> {
        // Leaves out empty slots, disabled apps and the launcher's own home component.
        return this.apps.filterNotNull().filter { it.isEnabled && it.appInfo.component != LauncherConstants.homeComponent }
            .toMutableList()
    }

    @Synchronized
    override fun getAllItems(): List<BaseShortcutItem> {
        if (allItemsCache == null) {
            val appsList = getAppsList()
            val workspaceItems = getWorkspaceItems()

            // Only deletable workspace items join the apps. The order comes from the prefs-based
            // comparator and holds until the cache is cleared.
            val items = ArrayList<BaseShortcutItem>(appsList.size + workspaceItems.size).apply {
                addAll(appsList)
                workspaceItems.filter { it.isDeletable }.forEach(::add)
            }
            items.sortWith(BaseShortcutItem.comparator(prefs))
            allItemsCache = items
        }
        return allItemsCache!!
    }

    @Synchronized
    override fun getItems(list: List<ItemInfoId>, enabledOnly: Boolean): List<BaseShortcutItem> {
        return list.mapNotNull { resolveItem(it, enabledOnly) }
    }

    /**
     * Unlike findItem, this takes no lock and always drops disabled items.
     */
    override fun getItem(infoId: ItemInfoId): BaseShortcutItem? = resolveItem(infoId, true)

    @Synchronized
    override fun findItem(infoId: ItemInfoId, enabledOnly: Boolean): BaseShortcutItem? = resolveItem(infoId, enabledOnly)

    /**
     * When enabledOnly is true, disabled items resolve to null.
     */
    fun resolveItem(infoId: ItemInfoId, enabledOnly: Boolean): BaseShortcutItem? {
        // Takes no lock itself; findItem and getItems hold the monitor around it.
        val item: BaseShortcutItem? = when (infoId.position) {
            // apps
            0 -> {
                getAppAtIndex(infoId.category)
            }
            // widgets
            1 -> {
                val id = infoId.category
                widgets.firstOrNull { it.id.category == id }
            }
            // workspace shortcuts
            2 -> {
                val id = infoId.category
                findWorkspaceItemById(id)
            }
            6 -> {
                val id = infoId.category
                // These items live only in appLookup, and category 0 resolves to nothing.
                if (id != 0) appLookup.getItem(id) else null
            }
            else -> null
        }

        return item?.let {
            if (!enabledOnly || it.isEnabled) it else null
        }
    }

    @Synchronized
    override fun getEnabledApp(index: Int, enabledOnly: Boolean): AppInfoItem? {
        val app = getAppAtIndex(index)
        return when {
            // Null when the slot is empty, or when enabledOnly is true and the app is disabled.
            app == null || (app.isEnabled || !enabledOnly).not() -> null
            else -> app
        }
    }

    /**
     * Scans the in-memory containers and returns the first match. Unsynchronized callers wrap it
     * in synchronized(owner), as addItem does.
     */
    fun findWorkspaceItemById(id: Int): ShortcutItem? {
        return this.workspaceItems.firstOrNull { it.id.category == id }
    }

    @Synchronized
    override fun <T : BaseShortcutItem> resolveFor(item: T): T {
        // The cast is unchecked, so a stored item of another type with the same id only fails when
        // the caller uses it as T.
        @Suppress("UNCHECKED_CAST")
        return (findItem(item.id, false) ?: item) as T
    }

    override fun getDefaultLauncherItem(): AppEntity? {
        var entity: AppEntity? = null
        // Any exception is logged and gives null, the same result as no matching row.
        try {
            val items = database.items()
            val component = LauncherConstants.homeComponent
            entity = items.getDefault(component.packageName, component.className, userManager.currentSerial)
        } catch (e: Exception) {
            logError(e)
        }
        return entity
    }

    @Synchronized
    override fun findSingleAppByComponent(key: SessionKey, enabledOnly: Boolean): AppInfoItem? {
        // E.g. with enabledOnly true, a single enabled match A returns A, while matches A and then
        // a disabled B return null on reaching B.
        val iterator = apps.iterator()
        var match: AppInfoItem? = null
        while (iterator.hasNext()) {
            val app = iterator.next()
            // Returns an item only when exactly one app matches. A second match, or a disabled
            // match while enabledOnly is true, gives null.
            if (app != null && app.sessionKey == key) {
                if (app.isEnabled || !enabledOnly) {
                    if (match == null) {
                        match = app
                    } else {
                        return null
                    }
                } else {
                    return null
                }
            }
        }
        return match
    }

    @Synchronized
    override fun findAppsByComponent(key: SessionKey, includeDisabled: Boolean): List<AppInfoItem> {
        val matches = ArrayList<AppInfoItem>(4)
        val iterator = apps.iterator()
        while (iterator.hasNext()) {
            val app = iterator.next()
            if (app != null && app.sessionKey == key) {
                // Disabled matches are included only when includeDisabled is true.
                if (app.isEnabled || includeDisabled) {
                    matches.add(app)
                }
            }
        }
        return matches
    }

    @Synchronized
    override fun getAppsCopy(): Array<AppInfoItem?> {
        // A new array of the same length; the item objects themselves are shared with the model.
        return apps.copyOf(apps.size)
    }

    @Synchronized
    override fun clearAllItemsCache() {
        allItemsCache = null
    }
}
