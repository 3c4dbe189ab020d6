package app.launcher

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.ShortcutInfo
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

/** The system's ranking of one notification: badge, importance, rank, channel and suggested replies and actions. */
data class NotificationRanking(
    val showBadge: Boolean,
    val isSuspended: Boolean,
    val importance: Int,
    val rank: Int,
    val channelId: String,
    val title: CharSequence?,
    val conversationId: String?,
    val replies: List<CharSequence>,
    @JvmField val actions: List<Notification.Action>,
    @JvmField val shortcutInfo: ShortcutInfo?,
) {
    /** Reads what the platform level offers; older levels get the neutral values. */
    constructor(ranking: NotificationListenerService.Ranking) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ranking.canShowBadge() else true,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ranking.isSuspended else false,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ranking.importance
        else NotificationManager.IMPORTANCE_DEFAULT,
        ranking.rank,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ranking.channel?.id ?: "" else "",
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ranking.channel?.name else null,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ranking.channel?.conversationId else null,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ranking.smartReplies else emptyList(),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ranking.smartActions else emptyList(),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ranking.conversationShortcutInfo else null,
    )

    /** A ranking rebuilt from what was stored of an earlier post; the interruption filter, priority, visibility and foreground flag are not kept. */
    constructor(
        showBadge: Boolean,
        isSuspended: Boolean,
        matchesInterruptionFilter: Boolean,
        importance: Int,
        priority: Int,
        visibilityOverride: Int,
        isForegroundService: Boolean,
        rank: Int,
        replies: List<CharSequence>,
        actions: List<Notification.Action>,
        channelId: String,
        shortcutInfo: ShortcutInfo?,
    ) : this(showBadge, isSuspended, importance, rank, channelId, null, null, replies, actions, shortcutInfo)

    /** The ranking of sbn; an empty ranking leaves the channel to the notification's own. */
    constructor(sbn: StatusBarNotification, ranking: NotificationListenerService.Ranking) : this(
        NotificationRanking(ranking).let { it.copy(channelId = it.channelId.ifEmpty { sbn.notification.channelId ?: "" }) }
    )

    /**
     * Copies every field. The sbn constructor needs it because it must delegate to a constructor
     * with its channel-adjusted copy. replyChoices is set from replies again, so it matches the
     * copy. The stored-post constructor leaves title and conversationId null.
     */
    private constructor(other: NotificationRanking) : this(
        other.showBadge, other.isSuspended, other.importance, other.rank, other.channelId, other.title,
        other.conversationId, other.replies, other.actions, other.shortcutInfo,
    )

    /** The suggested replies, offered as reply choices ahead of the notification's own. */
    @JvmField
    val replyChoices: List<CharSequence> = replies
}
