/*
 * Keeps selected notifications out of the shade and gathers them into one ongoing summary
 * notification posted under id -1. Construction reads group state and settings, sorts the
 * notifications already showing, and registers with the registry and the preferences, while
 * release undoes both registrations. handleNotification decides for each notification whether to
 * snooze it and mark it with reason -4. The summary first shows a clock face with the next batch
 * time and, once that time has passed, switches to an inbox face listing the batched texts.
 * summaryPosted, clockMode and batchedKeys are shared state that postSummary, cancelSummary and
 * updateSummary keep in step.
 */
package app.launcher

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import dralalio.launcher.R
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.notification.batching.BatchedNotificationsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Built on NotificationChannel and other calls of API level O and above, hence the target
 * annotation; it also answers the onboarding prompt for NOTIFICATION_BATCH_ARRIVED.
 */
@TargetApi(Build.VERSION_CODES.O)
class NotificationBatcher(private val listenerService: NotificationListener, checkTime: Boolean,
                          private val preferences: SharedPreferences, private val scope: CoroutineScope,
                          private val registry: BatchRegistry, private val batchKeyProvider: NotificationInfo,
                          private val timeSource: TimeTickSource, private val notificationStore: NotificationStore,
                          private val eventBus: PromptEventBus, private val channelStore: AsyncTasks, private val context: Context):
    SplitListener, SharedPreferences.OnSharedPreferenceChangeListener, PromptProvider {
    /**
     * Session keys taken from the registry snapshot; a notification whose group user key is in
     * this set is batched whatever its importance.
     */
    private var silencedKeys: Set<SessionKey>
    private var batchSilent: Boolean
    private var excludeConversations: Boolean
    /**
     * True while the summary with id -1 is posted; cancelSummary clears it.
     */
    private var summaryPosted = false
    /**
     * True when the posted summary is the clock face, false when it is the inbox face.
     */
    private var clockMode = false
    /**
     * Session keys shown in the current inbox summary; a batchable notification whose key is
     * missing here triggers a refresh.
     */
    private var batchedKeys: MutableList<SessionKey> = ArrayList()
    /**
     * Notifications taken out of the batch; if one is posted again with the same when value it is
     * cancelled instead of batched.
     */
    private var pendingNotifications: MutableList<PlaybackItem> = ArrayList()
    /**
     * Last sorted batchable list from partitionActive, used by addToBatch to find a group's
     * summary.
     */
    private var activeNotifications: List<PlaybackItem> = emptyList()
    var batchListener: BatchListener? = null

    class Partition(val batchable: List<PlaybackItem>, val retained: List<PlaybackItem>)
    private val notifier = NotificationManagerCompat.from(context)
    private val groupState: SplitUpdate

    init {
        groupState = registry.snapshot()
        silencedKeys = loadSilencedKeys()
        batchSilent = preferences.getBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS", true)
        excludeConversations = preferences.getBoolean("dralalio.launcher.key.EXCLUDE_CONVERSATIONS_FROM_BATCH", true)
        if (checkTime) {
            saveLastCheckTime()
        }
        // The list is read before the coroutine starts, so the loop below works on the same
        // notifications that were showing at construction.
        val notifications = listenerService.activeNotificationsToList()
        scope.launch {
            val partition = withContext(AuthHolder.dispatcher) { partitionActive() }
            pendingNotifications.addAll(partition.retained)
            // With nothing batchable, or a summary already up, no summary is posted here.
            if (partition.batchable.isNotEmpty() && !summaryPosted) {
                val now = System.currentTimeMillis()
                // Past the batch time the inbox summary is built at once; otherwise the clock face
                // is posted. For example, a batch time of 15:00 checked at 15:05 gives the inbox.
                if (now > nextBatchTime(now)) {
                    updateSummary(partition.batchable, true)
                } else {
                    postSummary(true, null, false)
                }
            }
        }
        for (notification in notifications) {
            handleNotification(notification)
        }
        registry.register(this)
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * The batch time is the top of the hour six or seven hours after the stored check time, so it
     * falls more than 5.5 and at most 6.5 hours later. For example, a check at 09:40 plus 7 hours
     * gives 16:40, rounded down to 16:00; a check at 09:10 plus 6 hours gives 15:10, rounded down
     * to 15:00.
     */
    private fun nextBatchTime(time: Long): Long {
        val now = Calendar.getInstance()
        var earliest = preferences.getLong("dralalio.launcher.key.LAST_NOTIFICATION_BATCH_CHECK_TIME", time)
        // A stored value equal to the argument is read as "no check time saved yet", so the
        // current time is stored and later calls see a fixed start.
        if (earliest == time) {
            saveLastCheckTime()
        }
        now.timeInMillis = earliest
        earliest = if (now[Calendar.MINUTE] >= 30) 7L else 6L
        now.add(Calendar.HOUR_OF_DAY, earliest.toInt())
        now[Calendar.MINUTE] = 0
        now[Calendar.SECOND] = 0
        now[Calendar.MILLISECOND] = 0
        return now.timeInMillis
    }

    interface BatchListener {
        fun onBatchAdded(batchedNotification: PlaybackItem)
        fun onBatchRemoved(batchedNotification: PlaybackItem)
    }

    // --- PromptProvider implementation ---
    override fun shouldShowPrompt(flag: OnboardingFlag): Boolean {
        require(flag == OnboardingFlag.NOTIFICATION_BATCH_ARRIVED)
        // The prompt is offered only while the inbox summary is up, not the clock face.
        return summaryPosted && !clockMode
    }

    override fun buildPrompt(flag: OnboardingFlag, params: Prompt.PromptParams): Prompt {
        require(flag == OnboardingFlag.NOTIFICATION_BATCH_ARRIVED)
        return PromptBuilder.build(params.context, params, R.string.notification_summary_arrived, null,
            R.string.button_show, null, R.drawable.ic_inbox_niagara_mid_blue, null, 0,
            { prompt: Prompt, view: View? ->
                scope.launch {
                    // Tapping the prompt button runs refreshBatch inside the coroutine scope.
                    refreshBatch()
                }
                Unit
            })
    }

    /**
     * Runs handleNotification again on every active notification so new settings or group state
     * take effect. In daily mode it then drops the summary and snoozes each batchable notification
     * for 1 ms, which brings them back into the shade.
     */
    private fun refreshBatch() {
        for (notification in listenerService.activeNotificationsToList()) {
            handleNotification(notification)
        }
        if (BuildFlags.isDailyBatch) {
            scope.launch {
                val batchable = withContext(AuthHolder.dispatcher) { partitionActive() }.batchable
                cancelSummary()
                for (toBatch in batchable) {
                    // Snoozing for 1 ms lets the notification be posted again right away
                    listenerService.snoozeNotification(toBatch.key, 1L)
                }
            }
        }
    }

    /**
     * Reason -1 marks a notification the user chose, -2 one pulled in with a group member;
     * partitionActive keeps both out of the batch while their when value is unchanged.
     */
    fun addToBatch(item: PlaybackItem, chosenByUser: Boolean) {
        listenerService.cancelWithReason(item, if (chosenByUser) -1 else -2)
        pendingNotifications.add(item)
        if (BuildFlags.isDailyBatch) {
            listenerService.snoozeNotification(item.key, 1L)
        }
        batchListener?.onBatchAdded(item)
        // When a grouped child is pulled in automatically, the group's summary follows it.
        // singleOrNull gives null when there are zero or several matches, so the summary is added
        // only when it is the one other member. The recursive call cannot recurse further because
        // a summary fails the isGroupSummary test.
        if (!chosenByUser && item.groupKey != null && !item.isGroupSummary) {
            val target: PlaybackItem? = activeNotifications
                .filter { other -> other.sessionKey == item.sessionKey && other != item && other.groupKey == item.groupKey }
                .singleOrNull()
            if (target != null && target.isGroupSummary) {
                addToBatch(target, false)
            }
        }
    }

    override fun notifyFeedChanged(
        participants: List<BaseShortcutItem>,
        retained: List<BaseShortcutItem>,
        pinned: List<BaseShortcutItem>
    ) = Unit

    private fun loadSilencedKeys(): Set<SessionKey> {
        return groupState.items.map { it.sessionKey }.toSet()
    }

    /**
     * Checks run in order and the first match wins: conversations when excluded, non-clearable,
     * silent, ignored packages, then ignored categories. What passes is batched when it is low
     * importance under batchSilent, or else when its group user key is in silencedKeys.
     */
    fun isBatchable(item: NotificationItem): Boolean {
        if (item.isMessagingStyle && excludeConversations) {
            return false
        }
        if (!item.isClearable) {
            return false
        }
        if (item.isSilent()) {
            return false
        }
        if (ignoredPackages.contains(item.getPackageName())) {
            return false
        }
        val category = item.getCategory()
        if (category != null && ignoredCategories.contains(category)) {
            return false
        }
        return if (batchSilent && item.getImportance() <= NotificationManager.IMPORTANCE_LOW && !item.isMessagingStyle) {
            true
        } else silencedKeys.contains(item.getGroupUserKey(batchKeyProvider))
    }

    private fun updateSummary(all: List<PlaybackItem>, showNotification: Boolean) {
        // Each call replaces the batched set; an empty list leaves it empty and posts nothing.
        batchedKeys.clear()
        if (all.isEmpty()) {
            return
        }
        for (item in all) {
            batchedKeys.add(item.sessionKey)
        }
        val texts: MutableList<CharSequence> = ArrayList()
        for (item in all) {
            val text: CharSequence = item.details.text ?: continue
            texts.add(text)
        }
        // Lists the first three texts and counts the rest
        val summary = StringBuilder()
        var i = 0
        // Counts every distinct text but writes only the first three. For example, five distinct
        // texts a to e give "a, b, c +2".
        for (text in texts.distinct()) {
            if (++i > 3) {
                continue
            } else if (i > 1) {
                summary.append(", ")
            }
            summary.append(text)
        }
        if (i > 3) {
            summary.append(" +").append(i - 3)
        }
        postSummary(false, summary.toString(), showNotification)
    }

    /**
     * In daily mode with showNotification set, the summary is cancelled and every batchable
     * notification is snoozed for 1 ms so it shows again.
     */
    fun release(showNotification: Boolean) {
        if (showNotification && BuildFlags.isDailyBatch) {
            cancelSummary()
            scope.launch {
                val batchable = withContext(AuthHolder.dispatcher) { partitionActive().batchable }
                for (toBatch in batchable) {
                    listenerService.snoozeNotification(toBatch.key, 1L)
                }
            }
        }
        registry.unregister(this)
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Returns null once the batch time has passed, which leaves the clock summary without a title.
     */
    private fun arrivesAtText(): String? {
        val now = System.currentTimeMillis()
        val nextBatchTime = nextBatchTime(now)
        if (now > nextBatchTime) {
            return null
        }
        val next = timeSource.formatTime(nextBatchTime)
        return context.getString(R.string.notification_summary_arrives_at, next)
    }

    private fun postSummary(useClock: Boolean, body: CharSequence?, showNotification: Boolean) {
        // Creating a channel whose id already exists does not fail, so this runs on every post.
        val notificationChannel = NotificationChannel("batch_reminder",
            context.getString(R.string.notification_summary), NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.setShowBadge(false)
        notifier.createNotificationChannel(notificationChannel)
        val builder = NotificationCompat.Builder(context, "batch_reminder")
        if (useClock) {
            builder.setSmallIcon(R.drawable.ic_clock_niagara_mid_blue)
            builder.setContentTitle(arrivesAtText())
            builder.setShowWhen(false)
        } else {
            builder.setSmallIcon(R.drawable.ic_inbox_niagara_mid_blue)
            builder.setContentTitle(context.getText(R.string.notification_summary_arrived))
            // The inbox face shows the next batch time as its timestamp and opens the batched list
            // activity as a new, cleared task.
            builder.setWhen(nextBatchTime(System.currentTimeMillis()))
            builder.setShowWhen(true)
            val intent = Intent(context, BatchedNotificationsActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            var flags = 0
            if (PendingIntentFlags.immutableSupported) {
                flags = flags or PendingIntent.FLAG_IMMUTABLE
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags))
        }
        // The clock summary and summaries built without showNotification post without sound.
        if (useClock || !showNotification) {
            builder.setSilent(true)
        }
        builder.setContentText(body)
        builder.setOnlyAlertOnce(true)
        builder.setOngoing(true)
        builder.setPriority(Notification.PRIORITY_HIGH)
        builder.setCategory(Notification.CATEGORY_REMINDER)
        builder.setLocalOnly(false)
        builder.setVisibility(Notification.VISIBILITY_PRIVATE)
        builder.setColor(ColorResolver.resolve(context, R.color.niagara_mid_blue))
        // Id -1 is the id that isOwnSummary and cancelSummary look for.
        notifier.notify(-1, builder.build())
        summaryPosted = true
        clockMode = useClock
        // Listeners are told after the state flags change, so shouldShowPrompt reads the new values.
        eventBus.register(OnboardingFlag.NOTIFICATION_BATCH_ARRIVED, this)
    }

    // The batch summary is this app's own notification with id -1
    private fun isOwnSummary(sbn: StatusBarNotification): Boolean {
        if (sbn.id != -1) {
            return false
        }
        if (sbn.packageName != "dralalio.launcher") {
            return false
        }
        // Also checks the user, so a notification with id -1 from the same package under another
        // profile is not taken as the summary.
        if (sbn.user != Process.myUserHandle()) {
            return false
        }
        return true
    }

    override fun saveFeed(
        update: SplitUpdate,
        granted: List<BaseShortcutItem>,
        denied: List<BaseShortcutItem>,
        silent: Collection<BaseShortcutItem>,
        shallows: Collection<BaseShortcutItem>,
        targetChanged: Boolean
    ) {
        // Updates for any other SplitUpdate are ignored; only the snapshot taken at construction
        // reloads the keys.
        if (update != groupState) {
            return
        }
        this.silencedKeys = this.loadSilencedKeys()
        refreshBatch()
    }

    private fun saveLastCheckTime() {
        val time = System.currentTimeMillis()
        preferences.edit { putLong("dralalio.launcher.key.LAST_NOTIFICATION_BATCH_CHECK_TIME", time) }
    }

    /**
     * Clears the posted state and batchedKeys together, so the next batchable notification posts a
     * fresh clock summary.
     */
    private fun cancelSummary() {
        notifier.cancel(-1)
        summaryPosted = false
        eventBus.register(OnboardingFlag.NOTIFICATION_BATCH_ARRIVED, this)
        batchedKeys.clear()
    }

     fun handleNotification(item: PlaybackItem): Boolean {
        if (isOwnSummary(item.statusBarNotification)) {
            val time = System.currentTimeMillis()
            val nextBatchTime = nextBatchTime(time)
            // While the batch time is still ahead, the summary is snoozed for the remaining
            // milliseconds, for example 90 minutes before it the snooze is 5,400,000 ms.
            if (nextBatchTime > time) {
                // Keep the summary snoozed until the next batch time
                listenerService.snoozeNotification(item.key, nextBatchTime - time)
            } else {
                // When the clock face comes back after the batch time, it is replaced by a silent
                // inbox built from every stored notification with reason -4. The check time is
                // then reset, which starts the next window.
                if (clockMode) {
                    cancelSummary()
                    updateSummary(notificationStore.withReason(-4).map { it.item }, false)
                    saveLastCheckTime()
                    scope.launch {
                        refreshBatch()
                    }
                }
            }
            return false
        }
        // A pending notification that comes back unchanged is cancelled again
        pendingNotifications.find { it == item }?.let {
            // A matching pending notification is dropped from the list either way; when its when
            // value differs it goes on through the batch checks below.
            pendingNotifications.remove(it)
            if (it.notification.`when` == item.notification.`when`) {
                listenerService.cancelNotification(it.key)
                return true
            }
        }
        if (isBatchable(item)) {
            try {
                // Snoozing hides the notification for snoozeDuration, and reason -4 records it as
                // batched for the later inbox rebuild.
                listenerService.snoozeNotification(item.key, snoozeDuration)
                listenerService.cancelWithReason(item, -4)
                // An inbox summary that lacks this key is rebuilt through refreshBatch; without
                // any summary, or while the clock face is up, the clock face is posted.
                if (summaryPosted && !clockMode) {
                    if (!batchedKeys.contains(item.sessionKey)) {
                        scope.launch {
                            refreshBatch()
                        }
                    }
                } else {
                    postSummary(true, null, false)
                }
            } catch (e: Exception) {
                logError(e)
                return false
            }
            // The listener hears of the item only after snoozing and cancelling both succeeded.
            batchListener?.onBatchRemoved(item)
            return true
        }
        return false
    }

    /**
     * Splits the active notifications, skipping the summary itself. Rankings come from the store
     * when a stored record exists, and from a fresh Ranking otherwise. Store failures are logged
     * and treated as no record.
     */
    private fun partitionActive(): Partition {
        val all = listenerService.activeNotifications
        if (all.isEmpty()) {
            return Partition(emptyList(), emptyList())
        }
        val batchable = ArrayList<PlaybackItem>(all.size)
        val retained = ArrayList<PlaybackItem>()
        for (sbn in all) {
            if (isOwnSummary(sbn)) {
                continue
            }
            val stored = try {
                notificationStore.find(sbn.key)
            } catch (e: Exception) {
                logError(e)
                null
            }
            val storedReason = stored?.listenerCancelReason
            val ranking: NotificationRanking = if (stored != null) {
                NotificationRanking(
                    true,
                    false,
                    true,
                    stored.importance,
                    stored.priority,
                    stored.visibilityOverride,
                    (stored.flags and Notification.FLAG_FOREGROUND_SERVICE) == Notification.FLAG_FOREGROUND_SERVICE,
                    stored.rankValue ?: 0,
                    emptyList(),
                    emptyList(),
                    stored.summaryId,
                    null,
                )
            } else {
                NotificationRanking(sbn, NotificationListenerService.Ranking())
            }
            val item = PlaybackItem(context, sbn, ranking, isFloating = true)
            // Notifications marked with reason -1, -2 or -3 whose when value still matches the
            // stored one are kept out of the batch. A changed when value counts as a new post and
            // is batched.
            if ((storedReason == -3 || storedReason == -2 || storedReason == -1)
                && stored!!.scheduledWhen == sbn.notification.`when`) {
                retained.add(item)
            } else {
                batchable.add(item)
            }
        }
        // The sorted list also becomes activeNotifications for addToBatch.
        batchable.sort()
        this.activeNotifications = batchable
        return Partition(batchable, retained)
    }

    /**
     * Other keys, including the check time that saveLastCheckTime writes, are ignored here.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS") {
            batchSilent = sharedPreferences.getBoolean(key, true)
            refreshBatch()
        }
        else if (key == "dralalio.launcher.key.EXCLUDE_CONVERSATIONS_FROM_BATCH") {
            excludeConversations = sharedPreferences.getBoolean(key, true)
            refreshBatch()
        }
    }

    companion object {
        /**
         * Batched notifications stay snoozed for one day in daily mode and for six hours
         * otherwise.
         */
        private val snoozeDuration =
            if (BuildFlags.isDailyBatch) TimeUnit.DAYS.toMillis(1)
            else TimeUnit.HOURS.toMillis(6)
        /**
         * Notifications from these packages are never batched, and neither are those in the
         * categories below.
         */
        private val ignoredPackages =
            setOf("dralalio.launcher", "com.android.systemui", "android")
        private val ignoredCategories = setOf(
            Notification.CATEGORY_ALARM,
            Notification.CATEGORY_CALL,
            Notification.CATEGORY_TRANSPORT,
            Notification.CATEGORY_SYSTEM,
            Notification.CATEGORY_STOPWATCH
        )
    }
}
