/*
 * Wraps one posted status-bar notification and its ranking data into an item that launcher views
 * can sort, compare, bind and act on. Flags such as group summary, clearability, messaging style
 * and a reply mode are computed once from the notification, its extras and the ranking, and
 * compareTo and compareByRank order items by them. Equality and hashing use only the notification
 * key, so two items with the same key but different content are equal. The bind methods fill a
 * NotificationViewHolder from the lazily built details and a content object, reusing and trimming
 * child rows and chips. openContentIntent and dismiss both go through cancelWithReason, which
 * calls the listener service and keeps only the first dismissal reason.
 */
package app.launcher

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.text.Spannable
import android.text.style.MetricAffectingSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.text.style.UpdateAppearance
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import dralalio.launcher.R
import dralalio.launcher.notification.NotificationListener
import com.google.android.material.chip.Chip
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/**
 * Holds the context, the status-bar notification and its ranking. replies defaults to empty and
 * isFloating to false; isFloating later decides which cancel path is used and which negative
 * reason codes are recorded.
 */
class PlaybackItem(
        @JvmField val context: Context,
        val statusBarNotification: StatusBarNotification,
        val content: NotificationRanking,
        @JvmField val replies: Collection<ActionItem> = emptyList(),
        val isFloating: Boolean = false
) : NotificationItem, Comparable<PlaybackItem> {
    companion object {
        /**
         * A category in this set lowers an otherwise eligible item from reply mode 2 to 1. A null
         * category is not in the set, so such an item stays at 2.
         */
        val LOW_PRIORITY_CATEGORIES = setOf("promo", "sys", "progress", "err", "service")

        /**
         * Any non-null template outside this set forces replyMode to 0, which makes isSilent true.
         * A null template passes this check.
         */
        val SUPPORTED_TEMPLATES = setOf(
                "android.app.Notification\$Style",
                "android.app.Notification\$MessagingStyle",
                "android.app.Notification\$BigTextStyle",
                "android.app.Notification\$InboxStyle",
                "android.app.Notification\$BigPictureStyle",
                "android.app.Notification\$DecoratedCustomViewStyle")
    }

    /**
     * Builds a copy that reuses the other item's context and status-bar notification and can swap
     * in a new ranking or replies. isFloating is not copied: it resets to false unless it is
     * passed again.
     */
    constructor(
            other: PlaybackItem,
            content: NotificationRanking = other.content,
            replies: Collection<ActionItem> = other.replies,
            isFloating: Boolean = false
    ) : this(other.context, other.statusBarNotification, content, replies, isFloating)

    /**
     * Package and user pair used for grouping. getGroupUserKey returns it whatever info is passed.
     */
    val sessionKey = SessionKey(statusBarNotification.packageName, statusBarNotification.user)
    @JvmField val notification = statusBarNotification.notification
    @JvmField val extras = notification.extras
    private val category = notification.category
    @JvmField val template = extras.getString(Notification.EXTRA_TEMPLATE)
    val key: String get() = statusBarNotification.key
    /**
     * The key's hash is computed once. It backs hashCode and lets sameKeyAs skip the string
     * comparison when the hashes differ.
     */
    private val cachedHash = key.hashCode()

    /**
     * An item counts as a summary only when it belongs to a group and also carries
     * FLAG_GROUP_SUMMARY. A summary flag without a group is treated as an ordinary item.
     */
    override val isGroupSummary = notification.group != null &&
             (notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
    /**
     * The infix and binds tighter than !=, so this reads (flags and ONGOING) != ONGOING: an item
     * is clearable exactly when the ongoing bit is clear.
     */
    override val isClearable = notification.flags and Notification.FLAG_ONGOING_EVENT != Notification.FLAG_ONGOING_EVENT
    /**
     * Built on first access. toString and both bind paths force it.
     */
    val details: NotificationDetails by lazy { NotificationDetails(this) }

    /**
     * Holds the first NotificationContent stored by getItem. It starts empty.
     */
    @JvmField var contentCache = AtomicReference<NotificationContent>()
    /**
     * Any one of these is enough: a conversation id in the ranking, the message category, or the
     * MessagingStyle template name.
     */
    override val isMessagingStyle = content.conversationId != null ||
            (category == Notification.CATEGORY_MESSAGE) ||
            (template == Notification.MessagingStyle::class.java.name)
    /**
     * Reads the group-conversation flag on SDKs that support it. On SDKs that only support
     * conversation titles, it checks whether the title extra is present. In every other case,
     * including non-messaging items, the value is false.
     */
    val isConversation = if (isMessagingStyle) {
        if (SdkCheck.supportsGroupConversation) {
            extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION)
        } else if (SdkCheck.supportsConversationTitle) {
            extras.containsKey(Notification.EXTRA_CONVERSATION_TITLE)
        } else {
            false
        }
    } else {
        false
    }

    // Media sessions and custom layouts
    val isMediaPlayer: Boolean by lazy {
        (template == Notification.MediaStyle::class.java.name) ||
                (category == Notification.CATEGORY_TRANSPORT) ||
                (extras.get(Notification.EXTRA_MEDIA_SESSION) != null) ||
                extras.getBoolean("android.contains.customView", false)
    }

    // 0 for unsupported templates; higher modes are sorted first
    val replyMode: Int = if (template != null && template !in SUPPORTED_TEMPLATES) {
        // An unsupported template is checked first, so it yields 0 even when every other condition
        // would qualify.
        0
    } else if (content.showBadge && !content.isSuspended && isClearable && content.importance != NotificationManager.IMPORTANCE_MIN) {
        if (isMessagingStyle) {
            3
        } else if (category !in LOW_PRIORITY_CATEGORIES) {
            2
        } else {
            1
        }
    } else {
        1
    }

    @JvmField var shownAt: Long? = null
    var dismissTime: Long? = null
    var dismissedByUser = false
    var dismissReason: Int? = null
    /**
     * Only the first call has any effect. Later calls return early, so the stored reason and
     * dismissTime always describe the first dismissal.
     */
    fun recordDismissal(reason: Int) {
        if (dismissReason != null) return
        dismissReason = reason
        dismissTime = System.currentTimeMillis()
    }

    /**
     * The cached hashes are compared first, and the key strings only when the hashes match.
     */
    fun sameKeyAs(other: PlaybackItem): Boolean = cachedHash == other.cachedHash &&
            key == other.key
    override val postTime: Long get() = statusBarNotification.postTime
    val groupKey: String? get() = notification.group
    override fun getGroupUserKey(info: NotificationInfo) = sessionKey
    override val rank: Int? get() = content.rank

    fun getAccentColor(): Int {
        return ColorContrast.ensureContrast(
                Color.WHITE, notification.color, true, 3.0)
    }
    override fun getPackageName() = statusBarNotification.packageName
    override fun getCategory(): String? = category
    override fun getTitle(): CharSequence? = content.title
    override fun getImportance(): Int = content.importance
    override fun getChannelId(): String = content.channelId
    override fun hasConversationId() = content.conversationId != null
    /**
     * True only for replyMode 0, that is, for templates outside SUPPORTED_TEMPLATES.
     */
    override fun isSilent(): Boolean = replyMode == 0

    /**
     * The order is: higher reply mode, higher rank, higher importance, items that have a category,
     * later when, then key ascending. For example, mode 3 against mode 2 gives priority 1, which
     * is returned as -1, so the mode 3 item sorts first. Equal keys can only reach 0 at the final
     * step.
     */
    override fun compareTo(other: PlaybackItem): Int {
        // Sort by reply mode
        var priority = replyMode.compareTo(other.replyMode)
        if (priority != 0) return -priority

        // Sort by rank
        priority = content.rank.compareTo(other.content.rank)
        if (priority != 0) return -priority

        // Sort by importance
        priority = content.importance.compareTo(other.content.importance)
        if (priority != 0) return -priority

        // Sort by category
        priority = (category == null).compareTo(other.category == null)
        // This result is not negated. Since false sorts before true, items with a category come
        // before items without one.
        if (priority != 0) return priority

        // Sort by date
        priority = notification.`when`.compareTo(other.notification.`when`)
        if (priority != 0) return -priority

        // Stable sort by key
        return key.compareTo(other.key)
    }

    /**
     * Stricter than equals: a repost under the same key with a different post time or a different
     * ranking counts as a different notification.
     */
    fun isSameNotification(other: PlaybackItem): Boolean {
        return this === other ||
                (sameKeyAs(other) && postTime == other.postTime &&
                        content == other.content)
    }

    /**
     * Only the counts of replies and actions are compared, not their contents.
     */
    fun hasSameContent(other: PlaybackItem): Boolean {
        return content.replies.size == other.content.replies.size &&
                content.actions.size == other.content.actions.size
    }

    /**
     * Group summaries come first. Then items with a sortKey come before items without one, and
     * sortKeys compare as strings. Ties fall through to compareTo. For example, sortKey "a"
     * against a null sortKey returns -1.
     */
    fun compareByRank(right: PlaybackItem): Int {
        var cmp = isGroupSummary.compareTo(right.isGroupSummary)
        if (cmp != 0) return -cmp
        val leftRank = notification.sortKey
        val rightRank = right.notification.sortKey
        if (leftRank != null) {
            if (rightRank == null) return -1
            cmp = leftRank.compareTo(rightRank)
            if (cmp != 0) return cmp
        } else if (rightRank != null) {
            return 1
        }
        return compareTo(right)
    }

    /**
     * Equality depends only on the key, which matches hashCode.
     */
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other is PlaybackItem) {
        sameKeyAs(other)
    } else {
        false
    }
    override fun hashCode() = cachedHash

    /**
     * Reading details here builds the lazy details if they do not exist yet.
     */
    override fun toString(): String = "${details.title}: ${details.text} - ${details.body}"

    /**
     * Uses the content intent and falls back to the full-screen intent. A cancelled PendingIntent
     * counts as failure. On success, an auto-cancel notification is cancelled with reason -3 when
     * floating or -6 otherwise. On failure a toast is shown. The return value says whether the
     * intent was sent.
     */
    fun openContentIntent(launcherContext: LauncherContext, anchor: View): Boolean {
        val intent = notification.contentIntent ?: notification.fullScreenIntent
        val result = try {
            if (intent != null) {
                // On SDKs that allow send options, launch options built from the anchor view are
                // passed along.
                if (SdkCheck.supportsSendOptions) {
                    intent.send(context, 0, null, null, null, null,
                            LaunchOptions.fromView(anchor))
                } else {
                    intent.send()
                }
                true
            } else {
                false
            }
        } catch (e: PendingIntent.CanceledException) {
            false
        }
        if (result) {
            if (notification.flags and Notification.FLAG_AUTO_CANCEL != 0) {
                cancelWithReason(launcherContext.dotsController, if (isFloating) -3 else -6)
            }
        } else {
            ToastHelper.show(context, R.string.error_app_not_available, context, 0)
        }
        return result
    }

    /**
     * The reason is recorded before anything else, even when no listener exists. The method
     * returns true whenever a listener instance is present, including when the cancel below threw.
     * Floating items go through the notifier's dismissAll; all other items are cancelled directly.
     */
    fun cancelWithReason(service: NotificationDotsController, reason: Int): Boolean {
        recordDismissal(reason)
        val listenerService = NotificationListener.instance
        return if (listenerService != null) {
            if (isFloating) {
                listenerService.notifier?.dismissAll(this, false)
            } else {
                try {
                    // For the last child of a group, the group summary is cancelled first and then
                    // the child itself.
                    if (!isGroupSummary && groupKey != null) {
                        val group = listenerService.findSummary(this)
                        if (group != null) {
                            listenerService.cancelNotification(group.key)
                        }
                    }
                    // The item's own key is always cancelled, whether or not a summary was found.
                    listenerService.cancelNotification(key)
                } catch (e: Exception) {
                    // A failure is reported to the listener and logged, but it does not change the
                    // true result.
                    listenerService.onError(this, null)
                    Logger.logException(e)
                }
            }
            true
        } else {
            Logger.logException(IllegalStateException("Listener is null"))
            false
        }
    }

    fun dismiss(service: NotificationDotsController): Boolean {
        // A non-clearable item returns false before any reason is recorded. Otherwise the reason
        // is -2 when floating or -5.
        if (!isClearable) return false
        return cancelWithReason(service, if (isFloating) -2 else -5)
    }

    /**
     * compareAndSet keeps the first stored instance if two calls race. The losing caller still
     * receives the object it built itself, not the stored one.
     */
    fun getItem(): NotificationContent {
        return contentCache.get() ?: NotificationContent(this).also {
            contentCache.compareAndSet(null, it)
        }
    }

    /**
     * Caches one conversation row's views. The holder is kept in the row's tag so that bindContent
     * can reuse rows. The !! calls throw if the layout lacks any of the three ids.
     */
    class ConversationViewHolder(launcherContext: LauncherContext, view: View) {
        val iconView: ImageView = view.findViewById<ImageView>(R.id.icon_image_view)!!
        val headerView: TextView = view.findViewById<TextView>(R.id.header_text_view)!!
        val textView: TextView = view.findViewById<TextView>(R.id.content_text_view)!!

        init {
            launcherContext.launcherSettings.applyRadius(iconView, 3)
        }
    }

    /**
     * The formatted label is cached in details and keyed by the last raw time text, so rebinding
     * with unchanged text skips building the string. For example, "5m" becomes " • 5m". The view
     * is hidden when there is no time.
     */
    fun bindReplyText(holder: NotificationViewHolder) {
        val current = details
        val time = current.time
        val message = if (time != null) {
            val text = time.format()
            if (text == current.lastText) {
                current.lastFormatted
            } else {
                current.lastText = text
                val formatted = " \u2022 " + text
                current.lastFormatted = formatted
                formatted
            }
        } else {
            null
        }

        holder.timeView.also { view ->
            val visible = !message.isNullOrEmpty()
            view.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                view.text = message
            }
        }
    }

    /**
     * The title comes from the app label, not the notification. Summary and body appear only when
     * showText is true. Messaging-style bodies get three lines and others one, and maxLines is set
     * only when it changes.
     */
    fun bindPreview(app: AppEntry, holder: NotificationViewHolder, showText: Boolean) {
        val current = details
        val text = current.text
        val body = current.body
        bindReplyText(holder)
        holder.titleView.text = app.label
        val showSummary = !text.isNullOrEmpty() && showText
        val showBody = body.isNotEmpty() && showText
        holder.summaryView.also { view ->
            view.visibility = if (showSummary) View.VISIBLE else View.GONE
            if (showSummary) {
                view.text = text
            }
        }
        holder.bodyView.also { view ->
            view.visibility = if (showBody) View.VISIBLE else View.GONE
            if (showBody) {
                val maxLines = if (isMessagingStyle) 3 else 1
                if (view.maxLines != maxLines) {
                    view.maxLines = maxLines
                }
                view.text = body
            }
        }
    }

    /**
     * hideTitle selects the expanded layout, which uses the content's title, text, picture,
     * messages and chips. Otherwise the details text is shown, the body goes into the summary
     * view, and the body view, message rows and chips are hidden or cleared.
     */
    fun bindContent(
            launcherContext: LauncherContext,
            content: NotificationContent,
            holder: NotificationViewHolder,
            isHeadsUp: Boolean,
            ignoreSubtitle: Boolean,
            hideTitle: Boolean,
            fillBadge: Boolean
    ) {
        Logger.prepare(holder)
        var text: CharSequence? = if (hideTitle) {
            content.title
        } else {
            details.text
        }
        val title = details.title
        val hasText = !text.isNullOrEmpty()
        // The title view shows when either the text or the title is present. With only a title,
        // the title is shown. With ignoreSubtitle, both are joined; for example, title "Ann" and
        // text "Hi" become "Ann • Hi".
        holder.titleView.also { view ->
            val visible = hasText || !title.isNullOrEmpty()
            view.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                if (hasText) {
                    if (ignoreSubtitle && !title.isNullOrEmpty()) {
                        text = "$title \u2022 $text"
                    }
                } else {
                    text = title
                }
                view.text = text
            }
        }
        bindReplyText(holder)

        // A large icon is shown only in the expanded layout.
        val largeIcon: Drawable? = if (hideTitle) content.pictureDrawable else null
        val body: CharSequence = if (hideTitle) content.text else details.body
        val showLargeIcon = largeIcon != null
        // The icon view is made visible every time, whatever drawable content.icon holds.
        holder.iconView.also { view ->
            view.visibility = View.VISIBLE
            view.setImageDrawable(content.icon)
        }

        if (hideTitle) {
            holder.summaryView.visibility = View.GONE
            val bodyView = holder.bodyView
            val showBody = body.length > 0
            bodyView.visibility = if (showBody) View.VISIBLE else View.GONE
            if (showBody) {
                // Bodies of 100 characters or fewer are always set synchronously.
                if (body.length > 100) {
                    // Long plain text is measured off the main thread; styled spans are set directly
                    val canPrecompute = body !is Spannable ||
                            body.getSpans(0, body.length, UpdateAppearance::class.java).none {
                                it is StrikethroughSpan || it is UnderlineSpan || it is MetricAffectingSpan
                            }
                    if (canPrecompute) {
                        val executor = Dispatchers.Default.asExecutor()
                        // The text is measured on Dispatchers.Default, and the TextView applies
                        // the future's result when it needs it.
                        bodyView.setTextFuture(PrecomputedTextCompat.getTextFuture(
                                body, bodyView.textMetricsParamsCompat, executor))
                    } else {
                        bodyView.text = body
                    }
                } else {
                    bodyView.text = body
                }
            }
        } else {
            holder.summaryView.also { view ->
                val visible = !body.isNullOrEmpty()
                view.visibility = if (visible) View.VISIBLE else View.GONE
                if (visible) {
                    view.text = body
                }
            }
            holder.bodyView.visibility = View.GONE
        }

        holder.largeIconView.also { view ->
            view.visibility = if (showLargeIcon) View.VISIBLE else View.GONE
            if (showLargeIcon) {
                view.setImageDrawable(largeIcon)
            }
        }

        val messages = content.messages
        val size = messages.size
        val container = holder.messagesContainer
        // Message rows are reconciled in place. For example, 5 existing rows and 3 messages give
        // diff -2, so removeViews(3, 2) drops the last two. New rows are tagged with a
        // ConversationViewHolder, and the loop relies on that tag.
        if (hideTitle && size != 0) {
            val diff = size - container.childCount
            if (diff != 0) {
                if (diff > 0) {
                    repeat(diff) {
                        val view: View = container.inflate(R.layout.popup_tile_notification_conversation_item)
                        view.tag = ConversationViewHolder(launcherContext, view)
                        container.addView(view)
                    }
                } else {
                    container.removeViews(size, -diff)
                }
            }
            for (i in 0 until size) {
                val message = messages[i]
                val row = container.childAt(i).tag as ConversationViewHolder
                row.iconView.setImageDrawable(message.icon)
                row.headerView.also { view ->
                    val sender = message.sender
                    val visible = !sender.isNullOrEmpty()
                    view.visibility = if (visible) View.VISIBLE else View.GONE
                    if (visible) {
                        view.text = sender
                    }
                }
                row.textView.also { view ->
                    val messageText = message.text
                    val visible = !messageText.isNullOrEmpty()
                    view.visibility = if (visible) View.VISIBLE else View.GONE
                    if (visible) {
                        view.text = messageText
                    }
                }
            }
        } else if (container.childCount > 0) {
            // Leaving the expanded layout, or having no messages, clears every row.
            holder.messagesContainer.removeAllViews()
        }

        // Action chips come first, then reply-choice chips. For example, take 3 actions and a
        // heads-up reply input with 2 choices: skipped is 1, actionCount is 2 and chipCount is 4.
        // Chips 0 and 1 show actions 1 and 2; chips 2 and 3 show choices 0 and 1.
        if (hideTitle && fillBadge) {
            val actions = content.actions
            val remoteInput = content.replyAction
            // The first action is covered by the reply input
            val skipped = if (remoteInput != null && isHeadsUp) 1 else 0
            val chipContext = holder.itemView.context
            val chipsGroup = holder.chipGroup
            val actionCount = actions.size - skipped
            val choices = remoteInput?.choices
            val chipCount = (choices?.size ?: 0) + actionCount
            // Chips are reused. Missing ones are added, and extras are removed from the end.
            val diff = chipCount - chipsGroup.childCount
            if (diff != 0) {
                if (diff > 0) {
                    repeat(diff) {
                        val chip = Chip(chipContext, null)
                        chip.typeface = launcherContext.theme.fonts().typeface(true, true)
                        chipsGroup.addView(chip)
                    }
                } else {
                    chipsGroup.removeViews(chipCount, -diff)
                }
            }
            val childCount = chipsGroup.childCount
            for (i in 0 until childCount) {
                if (i < actionCount) {
                    val action = actions[i + skipped]
                    val chip = chipsGroup.childAt(i) as Chip
                    chip.text = action.title
                    chip.tag = action
                    chip.chipIcon = action.icon
                    chip.chipStrokeWidth = 0.0f
                    chip.setOnClickListener(PendingIntentClickListener(this, launcherContext, content, action))
                } else {
                    val strokeWidth = LauncherUtils.getDimensionSize(chipContext,
                            R.dimen.notification_reply_chip_stroke_width)
                    // When choices is null, chipCount equals actionCount, so this branch is
                    // reached only when choices is non-null.
                    val choice = choices!![i - actionCount]
                    val chip = chipsGroup.childAt(i) as Chip
                    chip.text = choice
                    chip.tag = choice
                    chip.chipIcon = null
                    chip.chipStrokeWidth = strokeWidth
                    // Choice chips get a stroke and no icon. The action chips above reset the
                    // stroke to zero, because a reused chip may have been a choice chip before.
                    chip.setOnClickListener(ReplyClickListener(launcherContext, remoteInput, chip, 0))
                }
            }
        } else if (holder.chipGroup.childCount > 0) {
            holder.chipGroup.removeAllViews()
        }
    }

    /**
     * Returns false only when the user differs. Otherwise it returns true even if the launch
     * failed, since failures are shown by a toast or an error report.
     */
    fun openSettings(
            info: NotificationInfo,
            anchor: View? = null,
            isNewTask: Boolean = true
    ): Boolean {
        if (sessionKey.user != info.user) {
            return false
        }
        val channelId = this.content.channelId
        // When isNewTask is true, this opens the app-level notification settings and passes the
        // channel as the fragment argument key, both directly and inside a bundle. When false, it
        // opens the channel settings with EXTRA_CHANNEL_ID.
        val action = if (isNewTask) {
            Settings.ACTION_APP_NOTIFICATION_SETTINGS
        } else {
            Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
        }
        val intent = Intent(action)
        if (isNewTask) {
            val data = Bundle()
            intent.putExtra(":settings:fragment_args_key", channelId)
            data.putString(":settings:fragment_args_key", channelId)
            intent.putExtra(":settings:show_fragment_args", data)
        } else {
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, sessionKey.packageName)
        ThemeUtils.prepareIntent(intent)
        intent.sourceBounds = anchor?.getBounds()
        // Launch options are built from the anchor when possible; otherwise defaults for the
        // context are used.
        val options = LaunchOptions.fromView(anchor) ?: LaunchOptions.defaults(context)

        try {
            context.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.show(context, R.string.error_app_not_available, context, 0)
        } catch (e: Exception) {
            ErrorReporter.report(context, R.string.error_unknown, context, 0, e, null)
        }

        return true
    }
}
