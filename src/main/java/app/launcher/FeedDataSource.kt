/*
 * The feed's contract: fixed section accessors, registration of item-change observers and split
 * listeners, and reload, refresh, entry removal and clearing of the store. The add and remove
 * calls come in pairs, so an observer or listener is removed by passing the same instance that was
 * added.
 */
package app.launcher

/** The feed's sections, the listeners told of their changes, and the store they are saved to. */
interface FeedDataSource {
    fun getAllSection(): SplitUpdate
    fun getArchiveSection(): SplitUpdate
    fun getFavoriteSection(): SplitUpdate
    fun getUnreadSection(): SplitUpdate
    fun getRefreshSection(): SplitUpdate
    fun getPendingSection(): SplitUpdate
    fun getRootPageSection(): PageSection
    fun getTodaySection(): GroupSection
    fun getWeekSection(): GroupSection
    fun getMonthSection(): SplitUpdate
    fun getOtherSection(): SplitUpdate
    fun getFilterFactory(): ItemFilterFactory
    fun getAllSections(): Collection<SplitUpdate>
    fun addObserver(observer: ItemChangeObserver)
    fun removeObserver(observer: ItemChangeObserver)
    fun addListener(listener: SplitListener)
    fun removeListener(listener: SplitListener)
    /**
     * Returns null when no section matches ref.
     */
    fun findSection(ref: BaseShortcutItem, checkAvailable: Boolean): SplitUpdate?
    fun isSectionLoaded(ref: BaseShortcutItem): Boolean
    fun launchReload()
    fun removeEntry(nodeId: Long)
    fun launchRefresh()
    fun clearStore()
}
