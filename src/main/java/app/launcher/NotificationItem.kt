package app.launcher

/** What the notification lists, dots and batching read of one posted notification. */
interface NotificationItem {
    val isGroupSummary: Boolean
    val isClearable: Boolean
    val isMessagingStyle: Boolean
    val postTime: Long
    /**
     * Null when no rank is known, as for history records.
     */
    val rank: Int?

    fun getGroupUserKey(info: NotificationInfo): SessionKey
    fun getPackageName(): String
    fun getCategory(): String?
    fun getTitle(): CharSequence?
    fun getImportance(): Int
    fun getChannelId(): String
    fun hasConversationId(): Boolean
    fun isSilent(): Boolean
}
