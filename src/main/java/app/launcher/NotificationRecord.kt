/*
 * Adapts a stored history row to NotificationItem, so past entries flow through the same code as
 * posted ones. Fields the table does not keep get fixed answers: not a summary, clearable, silent
 * false, no category or conversation.
 */
package app.launcher

/** A notification as the history database kept it after it left the shade. */
class NotificationRecord(
    private val packageName: String,
    private val channelId: String,
    private val title: CharSequence?,
    val text: CharSequence?,
    val subText: CharSequence?,
    private val importance: Int,
    override val postTime: Long,
    val removedTime: Long,
    val isFromContact: Boolean,
    val rating: Int,
) : NotificationItem {
    override val isGroupSummary: Boolean get() = false
    override val isClearable: Boolean get() = true
    override val isMessagingStyle: Boolean get() = false
    /**
     * No rank is stored, so callers get null rather than a position.
     */
    override val rank: Int? get() = null

    /**
     * No group key is stored, so grouping falls back to the package under the given profile.
     */
    override fun getGroupUserKey(info: NotificationInfo): SessionKey = SessionKey(packageName, info.user)
    override fun getPackageName(): String = packageName
    override fun getCategory(): String? = null
    override fun getTitle(): CharSequence? = title
    override fun getImportance(): Int = importance
    override fun getChannelId(): String = channelId
    override fun hasConversationId(): Boolean = false
    override fun isSilent(): Boolean = false
}
