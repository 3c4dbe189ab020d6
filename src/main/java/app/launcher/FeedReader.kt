package app.launcher

/** What the feed's page and group sections read: stored entries by time and the pages of items. */
interface FeedReader {
    fun fetchEntries(start: Long, end: Long): List<WorkSpec>
    /**
     * Null when no page section can be had for ref.
     */
    fun getOrCreatePageSection(ref: BaseShortcutItem): PageSection?
}
