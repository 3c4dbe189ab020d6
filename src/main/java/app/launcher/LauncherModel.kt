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
    w: LauncherSnapshot,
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
    lateinit var apps: Array<AppInfoItem?>
    private lateinit var workspaceItems: MutableList<ShortcutItem>
    private lateinit var widgets: MutableList<WidgetTile>
    var allItemsCache: List<BaseShortcutItem>? = null

    val listeners: MutableList<ItemListener> = mutableListOf()

    override fun addListener(njh: ItemListener) {
        listeners.add(njh)
    }

    override fun removeListener(njh: ItemListener) {
        listeners.remove(njh)
    }

    override fun reloadDatabase(database: Database, pa: AppLookupSnapshot, b1: LoadCallback, o: ItemFactoryProvider) {

        val apps = pa.getActivities(null)

        val appsToAdd = ArrayList<AppEntity>(apps.size)
        val factory = o.create()
        // Ranks start at 1 and only advance on success, so a failed entry leaves no gap.
        var ptr = 1
        for (info in apps) {
            try {
                appsToAdd.add(factory.create(info, ptr, true))
                ptr++
            } catch (e: SQLException) {
                logError(e, null)
            }
        }
        // Each table is cleared in its own try, so one failure does not stop the rest.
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
            b1.finish()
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

        // The in-memory state is rebuilt from the database that was just rewritten, and the sorted
        // cache is then dropped.
        reload(LauncherSnapshot(database))

        clearAllItemsCache()
    }

    init {
        reload(w)
    }

    override fun shouldShowPrompt(ve: OnboardingFlag) = true

    override fun buildPrompt(ve: OnboardingFlag, xw: Prompt.PromptParams): Prompt {
        val hash = StringBuilder()
        // Only the last 30 non-null apps feed the hash.
        apps.filterNotNull().takeLast(30).forEach {
            hash.append(it.sortKey.absoluteValue)
            hash.append(it.sessionKey.id.hashCode().absoluteValue)
            hash.append(it.appInfo.hashCode().absoluteValue)
        }
        return PromptBuilder.build(xw.title, xw, hash = hash, tag = "", onBind = { _: Prompt, _: View -> })
    }

    class ChangeTransaction(val owner: LauncherModel) : ItemDatabase.ItemSession {

        val database = owner.database
        val appInfoFactory = owner.appInfoFactory
        val itemFactory = owner.itemFactory
        val widgetFactory = owner.widgetFactory
        val appLookup = owner.appLookup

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

        override fun addItem(hf: ShortcutRecord): ShortcutItem {
            val db = database.workspace()

            when (hf) {
                is ShortcutEntity -> hf.id = db.insert(hf).toInt()
                is ShortcutSnapshotRecord -> {
                    db.update(hf)
                }
                else -> throw SwitchCaseException(hf::class.java)
            }

            val shortcutItem = itemFactory.create(hf)

            // look up the item currently stored under the same id
            val shortcut = synchronized(owner) { owner.findWorkspaceItemById(shortcutItem.id.category) }

            commitItem(shortcutItem)

            /**
             * A container with no earlier entry goes to updated. A non-container may only replace
             * a container, and then counts as removed.
             */
            if (shortcutItem.isContainer) {
                if (shortcut == null) {
                    updated.add(shortcutItem)
                }
            } else {
                if (shortcut != null) {
                    require(shortcut.isContainer)
                    removed.add(shortcutItem)
                }
            }

            return shortcutItem
        }

        override fun removeItem(xef: ItemInfoId) {
            val shortcutItem = owner.findItem(xef, false)
            if (shortcutItem != null) {
                removed.add(shortcutItem)
            }

            // Recorded even when nothing is found in memory, so executeBatch still deletes the
            // stored row and its state.
            removedIds.add(xef)
            changedIds.add(xef)

            synchronized(owner) {
                when (xef.position) {
                    // apps
                    0 -> {
                        val apps = owner.apps
                        if (xef.category < apps.size) {
                            // Apps are cleared in place rather than removed, so array indexes keep
                            // matching item ids.
                            apps[xef.category] = null
                        }
                    }
                    // widgets
                    1 -> {
                        owner.widgets.removeAll { it.id.category == xef.category }
                    }
                    // workspace shortcuts
                    2 -> {
                        owner.workspaceItems.removeAll { it.id.category == xef.category }
                    }
                    else -> throw SwitchCaseException(xef.position)
                }
            }
        }

        override fun getAppAt(i: Int): LauncherAction {
            return appLookup.getItem(i).also { commitItem(it) }
        }

        fun commitItem(fa: BaseShortcutItem) {
            fa.commit()
            // Looked up before the in-memory lists are replaced below, so it tells whether this
            // commit adds or updates.
            val prevElement = owner.findItem(fa.id, false)

            when (fa.id.position) {
                // apps
                0 -> {
                    fa as AppInfoItem
                    synchronized(owner) {
                        if (fa.id.category >= owner.apps.size) {
                            // Grows to one past the needed index plus ten spare slots, so a run of
                            // new ids doesn't copy each time. Example: category 20 with size 15
                            // gives a new size of 31.
                            owner.apps = owner.apps.copyOf(fa.id.category + 1 + 10)
                        }
                        owner.apps[fa.id.category] = fa
                    }
                }
                // widgets
                1 -> {
                    fa as WidgetTile
                    synchronized(owner) {
                        val sortedWidgets = owner.widgets
                        // The list stays sorted by ItemComparators.DEFAULT. A hit replaces the
                        // equal entry. A miss returns -(insertion point) - 1, so index -3 inserts
                        // at 2.
                        val index = sortedWidgets.binarySearch(fa, ItemComparators.DEFAULT)
                        if (index >= 0) {
                            sortedWidgets[index] = fa
                        } else {
                            sortedWidgets.add(-(index + 1), fa)
                        }
                    }
                }
                // workspace shortcuts
                2 -> {
                    fa as ShortcutItem
                    synchronized(owner) {
                        // Only container shortcuts are kept in the in-memory workspace list;
                        // others stay in the database alone.
                        if (fa.isContainer) {
                            val sorted = owner.workspaceItems
                            val index = sorted.binarySearch(fa, ItemComparators.DEFAULT)
                            if (index >= 0) {
                                sorted[index] = fa
                            } else {
                                sorted.add(-(index + 1), fa)
                            }
                        }
                    }
                }
                // no in-memory list for these items
                6 -> {}
                else -> throw SwitchCaseException(fa.id.position)
            }

            if (prevElement != null) {
                updated.add(fa)
            } else {
                added.add(fa)
            }
        }

        // Widget
        override fun addWidget(ko: WidgetRecord): WidgetTile {
            val db = database.widgets()
            ko.category = db.getId(ko).toInt()

            val widget = widgetFactory.create(ko)
            commitItem(widget)
            return widget
        }

        override fun <T : BaseShortcutItem> resolveFor(fa: T): T {
            return this.owner.resolveFor(fa)
        }

        fun buildChangeSet(): ChangeSet {
            return ChangeSet(
                added,
                updated,
                removed,
                removedIds,
                changedIds,
            )
        }

        override fun addApp(vsla: AppRecord): AppInfoItem {
            val db = database.items()
            when (vsla) {
                is AppEntity -> vsla.id = db.insert(vsla).toInt()
                is AppSnapshotRecord -> db.update(vsla)
                else -> throw SwitchCaseException(vsla::class.java)
            }

            val zj = appInfoFactory.create(vsla)

            // Flag 0x200 set on the new app but clear on the enabled app already at that slot
            // counts as a removal before the new value is committed.
            if (zj.flags and 0x200 == 0x200) {
                val shortcut = owner.getEnabledApp(zj.id.category, false)
                if (shortcut != null && shortcut.flags and 0x200 != 0x200) {
                    removed.add(zj)
                }
            }

            commitItem(zj)
            return zj
        }

    }

    inner class LoaderScope() {
        suspend fun <T> executeBatch(hm: (ItemDatabase.ItemSession) -> T): T {
            val ghh = ChangeTransaction(this@LauncherModel)
            val status = withContext(Dispatchers.IO) {
                // The callback runs under the model lock on the IO dispatcher. Database cleanup
                // and listener calls happen after the lock is released.
                val result = synchronized(lock) {
                    hm(ghh)
                }
                val removedIds = ghh.buildChangeSet().removedIds
                if (removedIds.isNotEmpty()) {
                    try {
                        // Removed ids are split by position: 0 goes to items, 2 to workspace, 1 to
                        // widgets. A failure is logged, and the cleanup below still runs.
                        database.items().deleteByIds(removedIds.mapNotNull { if (it.position == 0) it.category else null })
                        database.workspace().deleteByIds(removedIds.mapNotNull { if (it.position == 2) it.category else null })
                        database.widgets().deleteByIds(removedIds.mapNotNull { if (it.position == 1) it.category else null })
                    } catch (e: SQLException) {
                        logError(e)
                    }
                }
                val changes = ghh.buildChangeSet()
                val itemStates = database.itemStates()
                val appItems = database.appItems()
                try {
                    // For every changed id, its app rows and its item states for keys 1 and 3 are
                    // dropped.
                    for (xef in changes.changedIds) {
                        appItems.deleteFor(xef.category, xef.position)
                        val key = xef.toKey()
                        itemStates.remove(key, 1)
                        itemStates.remove(key, 3)
                    }
                } catch (e: SQLException) {
                    logError(e)
                }
                result
            }

            // Listeners run on the main thread, and only when something was added, updated or
            // removed.
            withContext(Dispatchers.Main) {
                val changes = ghh.buildChangeSet()
                val added = changes.added
                val removed = changes.removed
                val updated = changes.updated
                Logger.log("Item info changed. Added: $added Updated: $updated Removed: $removed")
                if (added.isNotEmpty() || updated.isNotEmpty() || removed.isNotEmpty()) {
                    clearAllItemsCache()
                    // the load callback is notified first, the other listeners in reverse order
                    listeners.firstOrNull { it is LoadCallback }?.onItemsChanged(added, updated, removed)
                    // Walked backwards by index, so the other listeners are called in reverse
                    // order of registration.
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

    override suspend fun <T> executeInSession(hm: (ItemDatabase.ItemSession) -> T): T {
        val scope = LoaderScope()
        return scope.executeBatch(hm)
    }

    @Synchronized
    fun reload(w: LauncherSnapshot) {
        val size = w.size
        // One extra slot so the largest id, equal to size, is a valid index.
        apps = arrayOfNulls<AppInfoItem?>(size + 1)
        var channelMultiplier = 0
        for (sz in w.items) {
            apps[sz.id] = appInfoFactory.create(sz)
            // The count sums the ids of items flagged 0x10 and is scaled by the stored multiplier,
            // 1 when it is unset. Example: flagged ids 3 and 5 with multiplier 2 give 16 bumps.
            if ((sz.flags and 0x10) == 0x10) {
                channelMultiplier += sz.id
            }
        }
        val i = configStore.getLong("channel_multiplier")?.toInt()
        repeat(channelMultiplier * (i ?: 1)) {
            versionHolder.bump(OnboardingFlag.CHANNEL_VERSION, this)
        }

        workspaceItems = w.workspaceItems.map { itemFactory.create(it) }.toMutableList()
        widgets = w.widgets.map { widgetFactory.create(it) }.toMutableList()
    }

    fun getAppAtIndex(i: Int): AppInfoItem? {
        return if (i < apps.size) apps[i] else null
    }

    @Synchronized
    override fun getItemMap(z: Boolean): Map<ItemInfoId, BaseShortcutItem> {
        val mapOf = mutableMapOf<ItemInfoId, BaseShortcutItem>()
        for (fa in apps) {
            if (fa != null) {
                mapOf[fa.id] = fa
            }
        }
        for (fa in widgets) {
            mapOf[fa.id] = fa
        }
        // When z is true, workspace shortcuts come from the database, which includes
        // non-containers. Otherwise only the in-memory containers are used.
        if (z) {
            for (gp in database.workspace().findAll()) {
                val fa = itemFactory.create(gp)
                mapOf[fa.id] = fa
            }
        } else {
            for (fa in workspaceItems) {
                mapOf[fa.id] = fa
            }
        }
        return mapOf
    }

    @Synchronized
    override fun getWorkspaceItems(): List<ShortcutItem> = this.workspaceItems.toMutableList()

    @Synchronized
    override fun getWidgets(): List<WidgetTile> = this.widgets.toMutableList()

    @Synchronized
    override fun getAppsList(): List<AppInfoItem> {
        return this.apps.filterNotNull().filter { it.isEnabled && it.appInfo.component != LauncherConstants.homeComponent }
            .toMutableList()
    }

    @Synchronized
    override fun getAllItems(): List<BaseShortcutItem> {
        // Built once and reused until clearAllItemsCache. Changes in executeBatch and
        // reloadDatabase clear it.
        if (allItemsCache == null) {
            val appsList = getAppsList()
            val workspaceItems = getWorkspaceItems()

            val items = ArrayList<BaseShortcutItem>(appsList.size + workspaceItems.size).apply {
                addAll(appsList)
                // Workspace items are included only when deletable. The merged list is ordered by
                // the comparator built from prefs.
                workspaceItems.filter { it.isDeletable }.forEach(::add)
            }
            items.sortWith(BaseShortcutItem.comparator(prefs))
            allItemsCache = items
        }
        return allItemsCache!!
    }

    @Synchronized
    override fun getItems(list: List<ItemInfoId>, z: Boolean): List<BaseShortcutItem> {
        return list.mapNotNull { resolveItem(it, z) }
    }

    override fun getItem(xef: ItemInfoId): BaseShortcutItem? = resolveItem(xef, true)

    @Synchronized
    override fun findItem(xef: ItemInfoId, z: Boolean): BaseShortcutItem? = resolveItem(xef, z)

    /**
     * When z is true, disabled items resolve to null.
     */
    fun resolveItem(xef: ItemInfoId, z: Boolean): BaseShortcutItem? {
        val shortcut: BaseShortcutItem? = when (xef.position) {
            // apps
            0 -> {
                getAppAtIndex(xef.category)
            }
            // widgets
            1 -> {
                val id = xef.category
                widgets.firstOrNull { it.id.category == id }
            }
            // workspace shortcuts
            2 -> {
                val id = xef.category
                findWorkspaceItemById(id)
            }
            6 -> {
                val id = xef.category
                // Id 0 never resolves for position 6.
                if (id != 0) appLookup.getItem(id) else null
            }
            else -> null
        }

        return shortcut?.let {
            if (!z || it.isEnabled) it else null
        }
    }

    @Synchronized
    override fun getEnabledApp(i: Int, z: Boolean): AppInfoItem? {
        val zj = getAppAtIndex(i)
        return when {
            // Null when the slot is empty, or when z is true and the app is disabled.
            zj == null || (zj.isEnabled || !z).not() -> null
            else -> zj
        }
    }

    fun findWorkspaceItemById(i: Int): ShortcutItem? {
        return this.workspaceItems.firstOrNull { it.id.category == i }
    }

    @Synchronized
    override fun <T : BaseShortcutItem> resolveFor(fa: T): T {
        // Falls back to the given item when no stored item has the same id.
        @Suppress("UNCHECKED_CAST")
        return (findItem(fa.id, false) ?: fa) as T
    }

    override fun getDefaultLauncherItem(): AppEntity? {
        var entity: AppEntity? = null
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
    override fun findSingleAppByComponent(zeps: SessionKey, z: Boolean): AppInfoItem? {
        val iterator = apps.iterator()
        var zj2: AppInfoItem? = null
        while (iterator.hasNext()) {
            val zj = iterator.next()
            // Returns an item only when exactly one app matches. A second match, or a disabled
            // match while z is true, gives null.
            if (zj != null && zj.sessionKey == zeps) {
                if (zj.isEnabled || !z) {
                    if (zj2 == null) {
                        zj2 = zj
                    } else {
                        return null
                    }
                } else {
                    return null
                }
            }
        }
        return zj2
    }

    @Synchronized
    override fun findAppsByComponent(zeps: SessionKey, z: Boolean): List<AppInfoItem> {
        val arrayList = ArrayList<AppInfoItem>(4)
        val it = apps.iterator()
        while (it.hasNext()) {
            val zj = it.next()
            if (zj != null && zj.sessionKey == zeps) {
                // Disabled matches are included only when z is true.
                if (zj.isEnabled || z) {
                    arrayList.add(zj)
                }
            }
        }
        return arrayList
    }

    @Synchronized
    override fun getAppsCopy(): Array<AppInfoItem?> {
        val tArr = apps
        return tArr.copyOf(tArr.size)
    }

    @Synchronized
    override fun clearAllItemsCache() {
        allItemsCache = null
    }
}
