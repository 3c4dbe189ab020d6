/*
 * Decides whether launcher grid tiles show notification dots and keeps that decision in step with
 * the notification listener service, the dots preference and the home activity lifecycle. Data
 * comes from NotificationListener's static instance and its snapshot of item groups. getGroup
 * gates that data on dotsEnabled, and wrapItem and getPlaybackItems turn the groups into dot tiles
 * and reply rows. Preference changes, listener connection and resume or pause update the shared
 * flags dotsEnabled and listenerBroken. They also re-register onboarding flags on the bus so
 * prompts are checked again through shouldShowPrompt and buildPrompt, and they pass changes on to
 * the registered Listener objects.
 */
package app.launcher

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.provider.Settings
import android.service.notification.NotificationListenerService
import dralalio.launcher.R
import dralalio.launcher.model.HomeActivityLifecycleCallbacks
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.util.SwitchCaseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Construction registers this object with the lifecycle callbacks, the preferences and the prompt
 * bus; no method here unregisters it.
 */
class NotificationDotsController(
    val context: Context,
    val preferences: SharedPreferences,
    val bus: PromptEventBus,
    lifecycle: EventBus2,
    val scope: CoroutineScope,
    deps: Dependencies,
) : NotificationListener.Listener, PromptProvider, SharedPreferences.OnSharedPreferenceChangeListener,
    HomeActivityLifecycleListener {

    /**
     * Receivers of dot, selection and removal events; notifyDotChanged, onSelectionChanged and
     * notifyAllGroups iterate it directly, while onItemRemoved iterates a copy.
     */
    val listeners = mutableListOf<Listener>()

    val tracker = DotsTracker(
        this, deps.context, deps.launcher, deps.componentName, deps.dialogContext,
        deps.activePlayer, deps.selection
    )
    /**
     * Cached copy of the dots preference, read once here and refreshed only in
     * onSharedPreferenceChanged.
     */
    var dotsEnabled = readDotsEnabled()
    /**
     * Feeds the NOTIFICATION_LISTENER_BROKEN prompt, which also needs needsNoRepair() to be false;
     * it is set in onInfoChanged and onListenerConnected.
     */
    var listenerBroken = false

    init {
        val lifecycleCallbacks: HomeActivityLifecycleCallbacks = lifecycle.lifecycleCallbacks
        // The check keeps this object from being added twice, which would make each lifecycle
        // event reach it twice.
        if (!lifecycleCallbacks.listeners.contains(this)) {
            lifecycleCallbacks.listeners.add(this)
        }
        preferences.registerOnSharedPreferenceChangeListener(this)
        // Only two prompt flags are registered at construction; NOTIFICATION_LISTENER_BROKEN is
        // registered later, by the repair coroutine, a preference change or a listener connection.
        bus.register(OnboardingFlag.NOTIFICATION_ENABLE_DOTS, this)
        bus.register(OnboardingFlag.NOTIFICATION_NO_PERMISSION, this)
    }

    /**
     * True when there is nothing to repair: a listener instance is connected, dots are off, or
     * listener access is not granted. Repair is only tried when dots are on and access is granted
     * but no instance exists.
     */
    fun needsNoRepair(): Boolean = NotificationListener.instance != null || !dotsEnabled || !isListenerEnabled()

    fun isListenerEnabled(): Boolean {
        // The secure setting holds the granted listener components as flattened names; a null
        // value means none are granted, so the result is false.
        val enabledListeners = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (enabledListeners == null) {
            return false
        }
        val component = ComponentName(context, NotificationListener::class.java)
        // Both the full and the short flattened form are checked, each as a plain substring match
        // against the whole setting string.
        return enabledListeners.contains(component.flattenToString()) || enabledListeners.contains(component.flattenToShortString())
    }

    /**
     * With the default of false, dots stay off until the preference is written.
     */
    fun readDotsEnabled(): Boolean = preferences.getBoolean("dralalio.launcher.key.NOTIFICATION_DOTS", false)

    fun onInfoChanged() {
        // listenerBroken takes the value of needsNoRepair(), so it becomes true when nothing needs
        // repair, yet the broken prompt stays hidden because that prompt also requires
        // needsNoRepair() to be false.
        listenerBroken = needsNoRepair()
        if (listenerBroken) {
            return
        }
        // Each call that finds repair needed launches its own coroutine on the injected scope.
        scope.launch {
            // Give the listener time to connect before trying to repair it.
            delay(10000)
            // If the listener connected during the wait, or dots were turned off, the coroutine
            // stops without touching the component.
            if (this@NotificationDotsController.needsNoRepair()) {
                listenerBroken = true
                return@launch
            }
            try {
                val packageManager = context.packageManager
                val component = ComponentName(
                    context,
                    NotificationListener::class.java
                )
                // Disabling and re-enabling the component makes the system bind the listener again.
                packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                // DONT_KILL_APP keeps the launcher process running through the toggle. Both
                // calls must stay in this order, or the component ends up disabled.
                packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                // requestRebind is an extra request on top of the disable and enable toggle, made
                // only when the feature flag is set.
                if (FeatureFlags.rebindOnChange) {
                    NotificationListenerService.requestRebind(component)
                }
            } catch (ex: RuntimeException) {
                // After a failure is logged, the coroutine still goes on to the second delay and
                // marks the listener broken.
                logError(ex, null)
            }
            // After another 10 s the listener is marked broken whether or not the repair worked.
            // Re-registering the flag lets the bus re-evaluate the broken prompt, which only shows
            // while needsNoRepair is false.
            delay(10000)
            listenerBroken = true
            bus.register(OnboardingFlag.NOTIFICATION_LISTENER_BROKEN, this@NotificationDotsController)
        }
    }

    fun isListenerReady(): Boolean = NotificationListener.instance != null && isListenerEnabled()

    override fun onResume() {
        // The static dotsController lets the service reach this controller while the home activity
        // is resumed; onPause clears it.
        NotificationListener.dotsController = this
        // If the service is already connected it gets this object as its callback; otherwise
        // nothing is set here.
        NotificationListener.instance?.setCallback(this)
    }

    override fun onPause() {
        NotificationListener.dotsController = null
        val notificationListener = NotificationListener.instance
        if (notificationListener != null) {
            // Detaching the snapshot and selection listeners on pause stops dot and selection
            // updates until the next onResume.
            notificationListener.snapshot.updateListener(null)
            notificationListener.selectionHolder.listener = null
        }
    }

    /**
     * Returns null when dots are off or no listener instance exists, so getGroupSummary,
     * getPlaybackItems and prefetch all see no notifications in those cases.
     */
    fun getGroup(key: SessionKey): ItemGroup? = if (dotsEnabled) {
        NotificationListener.instance?.snapshot?.groups?.get(key)
    } else {
        null
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Only the dots key matters; other preference changes are ignored.
        if (key == "dralalio.launcher.key.NOTIFICATION_DOTS") {
            this.dotsEnabled = readDotsEnabled()
            // Re-registering all three flags makes the bus ask shouldShowPrompt again with the new
            // dotsEnabled value.
            bus.register(OnboardingFlag.NOTIFICATION_NO_PERMISSION, this)
            bus.register(OnboardingFlag.NOTIFICATION_ENABLE_DOTS, this)
            bus.register(OnboardingFlag.NOTIFICATION_LISTENER_BROKEN, this)
            onInfoChanged()
            // Every current group is announced as changed, whether dots were turned on or off, so
            // listeners update those tiles.
            val snapshot = NotificationListener.instance?.snapshot
            if (snapshot != null) {
                notifyAllGroups(snapshot)
            }
        }
    }

    fun notifyAllGroups(snapshot: Snapshot) {
        // Each group key goes to each listener with hasDot set to true, so 3 groups and 2
        // listeners give 6 calls.
        for (key in snapshot.groups.keys) {
            listeners.forEach { listener -> listener.notifyDotChanged(key, true) }
        }
    }

    /**
     * If the folder found for key holds other apps with a summary, a group tile carrying all of
     * them is built; failing that, a single-notification tile when this app has a summary;
     * otherwise the tile itself.
     */
    fun wrapItem(launcherContext: LauncherContext, entry: GridEntry): GridEntry {
        val key = entry.key
        val summary = getGroupSummary(entry.key)
        var item: GridEntry = entry
        if (entry is WrappedGridEntry) {
            // A WrappedGridEntry is unwrapped before rewrapping, so an entry without any
            // notification comes back unwrapped rather than as passed in.
            item = entry.inner
        }
        val insertion = launcherContext.folders.findFolder(key, true)
        if (insertion != null) {
            val others: MutableList<Pair<BaseShortcutItem, PlaybackItem>> = mutableListOf()
            for (other in insertion.items) {
                val pair: Pair<BaseShortcutItem, PlaybackItem>? = if (other is AppInfoItem) {
                    val otherSummary = getGroupSummary(other)
                    // Apps sharing this tile's session key are skipped, so the tile's own app is
                    // not counted among the others.
                    if (otherSummary != null && other.sessionKey != key.sessionKey) Pair(
                        other,
                        otherSummary
                    ) else null
                } else null
                if (pair == null) {
                    continue
                }
                others.add(pair)
            }
            // The group tile is built even when this app's summary is null, as long as another app
            // in the folder has one; spanned tiles keep their span and offset, and others get span
            // 1 and offset 0.
            if (others.isNotEmpty()) {
                return if (item is SpannedGridEntry) {
                    NotificationGroupGridEntry(launcherContext, item, summary, others, item.span, item.offset)
                } else {
                    NotificationGroupGridEntry(launcherContext, item, summary, others, 1, 0)
                }
            }
        }
        return if (summary != null) {
            if (item is SpannedGridEntry) {
                NotificationGridEntry(launcherContext, item, summary, item.span, item.offset)
            } else {
                NotificationGridEntry(launcherContext, item, summary, 1, 0)
            }
        } else {
            item
        }
    }

    override fun shouldShowPrompt(flag: OnboardingFlag): Boolean = when (flag) {
        // Shown when the user turned dots on but there is neither a connected instance nor granted
        // access.
        OnboardingFlag.NOTIFICATION_NO_PERMISSION -> dotsEnabled && !isBadgingAvailable()
        // Needs access, the badging feature flag and the system notification_badging setting off;
        // a missing setting reads as 1, which hides the prompt.
        OnboardingFlag.NOTIFICATION_ENABLE_DOTS -> dotsEnabled && FeatureFlags.badgingEnabled && Settings.Secure.getInt(
            context.contentResolver,
            "notification_badging",
            1
        ) != 1 && isBadgingAvailable()
        // The prompt hides as soon as the listener connects or dots are turned off, whatever
        // listenerBroken holds.
        OnboardingFlag.NOTIFICATION_LISTENER_BROKEN -> listenerBroken && !needsNoRepair()
        else -> throw SwitchCaseException(flag)
    }

    override fun onListenerConnected(snapshot: Snapshot) {
        // Setting the broken flag here has no visible effect while the listener instance exists,
        // because the broken prompt also needs needsNoRepair to be false.
        listenerBroken = true
        // Re-registering the flags makes the bus check each prompt again now that an instance
        // exists.
        bus.register(OnboardingFlag.NOTIFICATION_LISTENER_BROKEN, this)
        bus.register(OnboardingFlag.NOTIFICATION_NO_PERMISSION, this)
        bus.register(OnboardingFlag.NOTIFICATION_ENABLE_DOTS, this)
        bus.register(OnboardingFlag.NOTIFICATION_LISTENER_BROKEN, this)
        // All groups from the fresh snapshot are announced so listeners update those tiles.
        notifyAllGroups(snapshot)
    }

    override fun onSelectionChanged(selection: SessionTracker.Selection?) {
        // Each Listener decides through isMediaSessionEnabled whether the selection reaches
        // onSessionChanged.
        listeners.forEach { listener -> listener.onSelectionChanged(selection) }
    }

    override fun notifyDotChanged(key: SessionKey, hasDot: Boolean) {
        listeners.forEach { listener -> listener.notifyDotChanged(key, hasDot) }
    }

    /** Tells the listeners that a notification of the app with key was removed. */
    fun onItemRemoved(key: SessionKey, userInitiated: Boolean) {
        // Dispatching over a copy lets a listener add or remove listeners inside onItemRemoved
        // without a ConcurrentModificationException.
        listeners.toList().forEach { listener -> listener.onItemRemoved(key, userInitiated) }
    }

    /**
     * Each flag maps to a prompt whose first button leads to its own follow-up: the onboarding
     * dialog, the badging settings, or an explanation of the broken listener.
     */
    override fun buildPrompt(flag: OnboardingFlag, params: Prompt.PromptParams): Prompt = when (flag) {
        OnboardingFlag.NOTIFICATION_NO_PERMISSION -> params.context.buildPrompt(
            params,
            R.string.notification_onboarding_title,
            button1Text = R.string.button_great,
            iconId = R.drawable.ic_message_24dp,
            button1Callback = { _, _ -> showOnboardingDialog() }
        )
        OnboardingFlag.NOTIFICATION_ENABLE_DOTS -> params.context.buildPrompt(
            params,
            R.string.notification_dots_enable_title_long,
            button1Text = R.string.button_enable,
            iconId = R.drawable.ic_switch_on_24dp,
            button1Callback = { _, _ ->
                tracker.launcher.launch { tracker.openBadgingSettings() }
            }
        )
        OnboardingFlag.NOTIFICATION_LISTENER_BROKEN -> params.context.buildPrompt(
            params,
            R.string.dialog_notifications_broken_title,
            button1Text = R.string.dialog_notifications_broken_info_button,
            iconId = R.drawable.ic_message_24dp,
            button1Callback = { _, _ ->
                DialogHelper.show(
                    tracker.dialogContext,
                    tracker.launcher,
                    R.string.dialog_notifications_broken_title,
                    R.string.dialog_notifications_broken_text_explanation,
                    ExplanationListener(true, tracker)
                )
            }
        )
        else -> throw SwitchCaseException(flag)
    }

    fun showOnboardingDialog() {
        // The dialog is shown from a coroutine on tracker.launcher, as the enable-dots button
        // callback also does.
        tracker.launcher.launch {
            DialogHelper.show(tracker.dialogContext, tracker.launcher)
        }
    }

    /**
     * Either a connected instance or granted access is enough here, unlike isListenerReady, which
     * needs both.
     */
    fun isBadgingAvailable(): Boolean = NotificationListener.instance != null || isListenerEnabled()

    suspend fun getPlaybackItems(launcherContext: LauncherContext, appItem: BaseShortcutItem, position: Position): List<NotificationRow> {
        // A negative index fails with IllegalArgumentException before anything else is checked.
        require(position.index >= 0)
        if (appItem !is AppInfoItem) {
            return emptyList()
        }
        // Non-app items, and apps without a group or with dots off, give no rows.
        val group = getGroup(appItem.sessionKey) ?: return emptyList()
        val list = group.items
        val size = list.size
        if (size >= 2) {
            val replyable = mutableListOf<PlaybackItem>()
            var previousKey: String? = null
            // grouped is 1 for every item in a run of two or more consecutive items with the same
            // non-null group key, and 0 otherwise.
            var grouped = 0
            var i = 0
            while (i < size) {
                val item = list[i++]
                val groupKey = item.groupKey
                // Example with keys A, A, B: the first A sees the next A and sets grouped to 1,
                // the second A keeps it, and B has no next item so gets 0. A floating
                // reply-capable A is dropped and a floating B is kept. An item with a null key
                // always ends here with 0.
                if (previousKey == null || previousKey != groupKey) {
                    grouped = 0
                    // The also call writes the next item's key into previousKey only for the
                    // comparison. The line after the check then overwrites it with the current key.
                    if (size > i && list[i].groupKey
                            .also { previousKey = it } != null && previousKey == groupKey
                    ) {
                        grouped = 1
                    }
                    previousKey = groupKey
                }
                // Only items with replyMode above 0 can produce a row.
                if (item.replyMode > 0) {
                    val singleRemoteInput = grouped == 0 || !item.isFloating
                    if (singleRemoteInput) {
                        replyable.add(item)
                    }
                }
            }
            // single tells each row whether it is the only one.
            val single = replyable.size == 1
            // getItem runs on AuthHolder.handler for every row, and the row's index becomes the
            // third Position coordinate.
            return withContext(AuthHolder.handler) {
                replyable.mapIndexed { index, item ->
                    NotificationRow(
                        launcherContext,
                        item,
                        appItem,
                        item.getItem(),
                        Position(position.x, position.y, index),
                        false,
                        single
                    )
                }
            }
        }
        // Here size is 0 or 1.
        if (list.isEmpty()) {
            return emptyList()
        }
        val first = list.first()
        // A lone item must be reply-capable and not floating, stricter than the multi-item path,
        // where a floating item in a run of its own still qualifies.
        return if (first.replyMode > 0 && !first.isFloating) {
            val content = withContext(AuthHolder.handler) {
                first.getItem()
            }
            listOf(
                NotificationRow(
                    launcherContext,
                    first,
                    appItem,
                    content,
                    Position(position.x, position.y, 0),
                    false,
                    true
                )
            )
        } else {
            emptyList()
        }
    }

    /**
     * A summary counts only when its replyMode is above 1, stricter than the above-0 test for
     * rows, so a summary with replyMode 1 gives no dot tile.
     */
    fun getGroupSummary(appItem: BaseShortcutItem): PlaybackItem? = if (appItem !is AppInfoItem) {
        null
    } else {
        val group = getGroup(appItem.sessionKey)
        if (group != null) {
            val summary = group.summary
            if (summary != null && summary.replyMode > 1) summary else null
        } else {
            null
        }
    }

    /** Wraps a grid tile with its notification dot (wrapItem); other home items pass through. */
    fun process(context: Context, tile: HomeItem): HomeItem =
        if (tile is GridEntry) wrapItem(context as? LauncherContext ?: org.koin.java.KoinJavaComponent.get(LauncherContext::class.java), tile) else tile

    /**
     * Default methods let an implementer override only what it needs; a BaseContentController gets
     * its tiles rewrapped on dot changes without overriding anything.
     */
    interface Listener : Snapshot.Listener, SessionTracker.SelectionListener {
        /** Whether this listener wants the media session selection (onSessionChanged). */
        fun isMediaSessionEnabled(): Boolean = false

        fun onSessionChanged(selection: SessionTracker.Selection?) {
        }

        /**
         * Selections reach onSessionChanged only for listeners that opt in through
         * isMediaSessionEnabled.
         */
        override fun onSelectionChanged(selection: SessionTracker.Selection?) {
            if (isMediaSessionEnabled()) {
                onSessionChanged(selection)
            }
        }

        /** Called when a notification of the app with key is removed (userInitiated when the user dismissed it). */
        fun onItemRemoved(key: SessionKey, userInitiated: Boolean) {
        }

        // A content controller rewraps the tiles of that app so their dots follow.
        override fun notifyDotChanged(key: SessionKey, hasDot: Boolean) {
            (this as? BaseContentController)?.updateItems(listOf(key), emptyList())
        }
    }

    companion object {
        /** Loads the content of the notifications of the app with key ahead of showing them. */
        suspend fun prefetch(key: SessionKey) {
            // The controller comes from the Koin container, so prefetch needs no instance
            // reference but does need one registered there.
            val controller = org.koin.java.KoinJavaComponent.get<NotificationDotsController>(NotificationDotsController::class.java)
            // toList copies the items so the loop does not read the group's live list across the
            // suspend; no group, including dots being off, means nothing is loaded.
            val items = controller.getGroup(key)?.items?.toList() ?: return
            withContext(AuthHolder.handler) {
                // The results of getItem are discarded here.
                for (item in items) item.getItem()
            }
        }
    }
}
