/*
 * Builds and maintains the sorted list of home-page items (app, shortcut and recent tiles, the
 * clock header, the widget, the media card and prompts) and handles the floating action button.
 * The constructor fills the list from three providers, sorts it with ItemComparator, then
 * registers with the services, preferences and buses whose callbacks keep it current. Later
 * changes go through updateItems or updateItem, which find positions by binary search in the
 * comparator's order and tell the adapter only while the manager is active. onDestroy removes the
 * listeners the constructor added.
 */
package app.launcher

import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import dralalio.launcher.R
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.ui.MainDispatcher
import androidx.dynamicanimation.animation.DynamicAnimation as ViewProperties
import b.WidgetItemEntry
import org.koin.core.component.get
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Controller for Home Screen.
 */
class HomeScreen(
    val adapter: ItemAdapter,
    launcherContext: LauncherContext,
    fabDependencies: FabDependencies,
    val deviceInfo: DeviceInfo,
    val dialogManager: AsyncTasks,
    val eventBus: EventBus2,
    val analytics: Analytics,
    val hiddenItems: HiddenItems,
    val homeController: HomeController,
    val timeTickSource: TimeTickSource,
    val promptManager: PromptEventBus,
    val fabHolder: FabHolder,
    val tutorialFactory: TutorialFactory,
    shortcutsDependencies: ShortcutsProviderDependencies,
    recentsDependencies: RecentsProviderDependencies,
    appsDependencies: AppsProviderDependencies
) : BaseContentController(
    launcherContext,
    MainDispatcher.HOME,
    intArrayOf(4, 6, 9, 1, 7, 10, 11, 5, 3), false, null, 24
), TimeTickSource.TickListener, PromptProvider, HomeController.Listener,
    SharedPreferences.OnSharedPreferenceChangeListener, PromptEventBus.Listener, FabListener,
    ContentEvents.Listener, MediaCardItem.PlaybackChangeListener, NotificationDotsController.Listener, DeviceInfo.Listener, FabController.Listener,
    HiddenItems.Listener, AtAGlanceController.AtAGlanceListener {

    /**
     * The header item now in the list; updateClockItem replaces it on each call and scrollToClock
     * looks for it by equality.
     */
    var clockItem: ClockItem? = null
    // What the header shows below the date: an owner's next event, battery level and weather.
    val atAGlance: AtAGlanceController = get()
    /**
     * The media card in the list, or null; setMediaPlayer is the only place that changes it, and
     * it detaches the old card's callbacks first.
     */
    var mediaPlayerItem: MediaCardItem? = null
    /**
     * Last drawable from onFabIconLoaded, returned by currentFabIcon; null until the first load.
     */
    var fabIcon: Drawable? = null
    /**
     * The widget tile in the list; updateMediaSession and replaceWidget compare its session
     * package with the playing app's so one app does not get both a widget and a media card.
     */
    var currentWidget: WidgetItemEntry? = null
    /**
     * Told whether a card is shown each time setMediaPlayer runs; while null nobody is told.
     */
    var mediaCallback: MediaCallback? = null
    /**
     * Set by refreshLabels; tiles built in the constructor and in updateItems copy it, so it has
     * to be read before those tiles are built.
     */
    var hideLabels: Boolean = false
    /**
     * This controller is passed in twice, as the last two arguments, so the FAB controller can
     * call back into it.
     */
    val fabController: FabController = FabController(
        fabDependencies.host,
        fabDependencies.dialogManager,
        fabDependencies.styleSource,
        fabDependencies.scope,
        fabDependencies.iconCache,
        fabDependencies.launcherApps,
        fabDependencies.packageManager,
        fabDependencies.preferences,
        fabDependencies.stateHolder,
        fabDependencies.slots,
        fabDependencies.config,
        fabDependencies.resources,
        fabDependencies.vibrator,
        this,
        this
    )
    val recentsProvider: RecentsProvider
    val appsProvider: AppsProvider
    /**
     * Starts from the saved flag and is cleared, together with the saved flag, by the callback
     * built in buildPrompt.
     */
    var showMostUsedTutorial: Boolean
    /**
     * Order matters: in the constructor an entry already taken by an earlier provider is skipped,
     * and updateItems uses the first provider that builds an item for an entry.
     */
    var itemProviders: List<ItemProvider>
    var showClock: Boolean
    var showCalendar: Boolean
    val itemComparator: ItemComparator
    /**
     * Set to true in the constructor and never reassigned; isMediaSessionEnabled returns it.
     */
    val mediaSessionEnabled: Boolean
    /**
     * When false, updateMediaSession removes any card before looking at the selection.
     */
    var showMediaPlayer: Boolean
    // A new icon pack or shape draws the tiles again.
    val iconsChanged: (IconLoader.Mode) -> Unit = { adapter.notifyDataSetChanged() }

    init {
        // Only the apps and recents providers are kept in fields, since later callbacks refresh or
        // reload them; the shortcuts provider is reached only through itemProviders.
        val shortcutsProvider = ShortcutsProvider(
            shortcutsDependencies.store,
            this,
            shortcutsDependencies.launcherApps
        )
        recentsProvider = RecentsProvider(
            recentsDependencies.store,
            this,
            recentsDependencies.usageStats,
            recentsDependencies.packageManager
        )
        appsProvider = AppsProvider(
            appsDependencies.store,
            this,
            appsDependencies.launcherApps,
            appsDependencies.usageStats,
            appsDependencies.packageManager,
            appsDependencies.userManager,
            appsDependencies.iconCache,
            appsDependencies.preferences,
            getManager(),
            appsDependencies.scope,
            appsDependencies.clock,
            appsDependencies.resources
        )
        showMostUsedTutorial = getPrefs().getBoolean("dralalio.launcher.key.SHOW_MOST_USED_TUTORIAL", true)
        itemProviders = listOf(appsProvider, shortcutsProvider, recentsProvider)
        showClock = getPrefs().getBoolean("dralalio.launcher.key.SHOW_CLOCK", true)
        showCalendar = getPrefs().getBoolean("dralalio.launcher.key.SHOW_CALENDAR", true)
        itemComparator = ItemComparator()
        mediaSessionEnabled = true
        showMediaPlayer = getPrefs().getBoolean("dralalio.launcher.key.SHOW_MEDIA_PLAYER", true)
        // With false it only reads hideLabels and leaves items alone; the tile loop below needs
        // the value.
        refreshLabels(false)
        homeController.listeners.add(this)
        getService().registerListener(this)
        atAGlance.listeners.add(this)
        items = ArrayList()
        // Example: if the apps provider already added a tile for entry X, the shortcuts provider's
        // X is skipped; an entry for which createItem returns null adds nothing.
        for (provider in itemProviders) {
            // Only entries already present before this provider are checked for duplicates
            val count = items.size
            for (entry in provider.getEntries()) {
                var i = 0
                while (i < count) {
                    val existing = items[i]
                    if (existing is ItemTile && existing.item == entry) {
                        break
                    }
                    i++
                }
                if (i == count) {
                    val tile = provider.createItem(entry)
                    if (tile != null) {
                        // Each tile passes through the list store before it is added, as in
                        // updateItems.
                        val processed = getListStore().process(context, tile)
                        if (hideLabels) {
                            processed.setLabelHidden(true)
                        }
                        items.add(processed)
                    }
                }
            }
        }
        // The binary searches of later updates need the list in the comparator's order.
        items.sortWith(itemComparator)
        // The prompts, clock and widget placed below go in through updateItem, whose binary search
        // depends on the sort just done.
        updateMostUsedTutorial()
        // Prompts already active before this controller listened are replayed as if just added.
        for (prompt in promptManager.activePrompts) {
            onPromptAdded(prompt)
        }
        updateClockItem()
        refreshWidget()
        getListStore().listeners.add(this)
        timeTickSource.addListener(this)
        getPrefs().registerOnSharedPreferenceChangeListener(this)
        hiddenItems.listeners.add(this)
        deviceInfo.addListener(this)
        IconLoader.listeners.add(iconsChanged)
        promptManager.listener = this
        bindFab()
        appsProvider.refresh()
    }

    /**
     * Removed entries first go to every provider's update, then are run again through updateItems
     * together with every item the service holds, so each is rebuilt or, when no provider builds
     * it, taken out; changed entries are rebuilt in place.
     */
    override fun onItemsChanged(
        added: List<BaseShortcutItem>,
        changed: List<BaseShortcutItem>,
        removed: List<BaseShortcutItem>
    ) {
        if (removed.isNotEmpty()) {
            for (provider in itemProviders) {
                provider.update(removed)
            }
            val affected = ItemSet<BaseShortcutItem>()
            affected.addAll(removed)
            affected.addAll(getService().getState().items)
            updateItems(affected)
        }
        if (changed.isNotEmpty()) {
            updateItems(changed)
        }
    }

    /**
     * Because equal items return at once, the else branch below is reached only with a non-null
     * current card, so updateItem never gets null there. Null removes the card; a card takes the
     * old one's place.
     */
    fun setMediaPlayer(item: MediaCardItem?) {
        if (mediaPlayerItem == item) {
            return
        }
        val previous = mediaPlayerItem
        if (previous != null) {
            previous.mediaController.unregisterCallback(previous.callback)
            // The old card stops listening to its session and to the wallpaper colours before it
            // leaves the list.
            previous.context.wallpaperChangeHandler.getWallpaperColors().removeObserver(previous)
        }
        if (item != null) {
            // Another session's card takes the old one's place.
            if (previous != null) updateItem(previous, false)
            updateItem(item, true)
        } else {
            updateItem(mediaPlayerItem, false)
        }
        mediaPlayerItem = item
        mediaCallback?.setVisible(item != null)
    }

    /**
     * Cases: player turned off, or a card with no selection, clears the card; the same session id
     * updates the card in place and returns; otherwise a new card is built unless the current
     * widget belongs to the same package, and setMediaPlayer(null) runs when none is built.
     * Example: card for session 3 and selection index 3 stays; selection index 4 replaces it.
     */
    fun updateMediaSession(selection: SessionTracker.Selection?) {
        val current = mediaPlayerItem
        var newItem: MediaCardItem? = null
        if (!showMediaPlayer) {
            setMediaPlayer(null)
            return
        }
        if (current != null) {
            if (selection == null) {
                setMediaPlayer(null)
                return
            }
            if (current.sessionId == selection.index) {
                val notification = selection.player
                current.playbackItem = notification
                // Artwork is looked at again only when the card has no placeholder drawable; any
                // pending art job is cancelled first.
                if (current.placeholderDrawable == null) {
                    current.artJob?.cancel(null)
                    val hasArtwork = MediaSettings.largeIconArtwork &&
                        notification.notification.getLargeIcon() != null
                    current.hasArtwork = hasArtwork
                    if (hasArtwork) {
                        // A full redraw is asked for when the large icon gives artwork, or when a
                        // leftover fallback image has to be cleared; otherwise nothing is redrawn.
                        current.listener.onPlaybackChanged(current, false)
                    } else if (current.fallbackArt != null) {
                        current.fallbackArt = null
                        current.listener.onPlaybackChanged(current, false)
                    }
                }
                return
            }
        }
        if (selection != null) {
            val widget = currentWidget
            // A widget of the same app already shows the playback
            if (widget == null || widget.item.sessionKey.packageName != selection.controller.packageName) {
                newItem = MediaCardItem(appComponent as LauncherContext, selection, this)
            }
        }
        setMediaPlayer(newItem)
    }

    /**
     * With true, every item gets the new setting and, while the manager is active, its adapter
     * redraws the range from 0 to the list size; with false only the field changes.
     */
    fun refreshLabels(update: Boolean) {
        hideLabels = getPrefs().getBoolean("dralalio.launcher.key.HIDE_DESKTOP_LABELS", false)
        if (update) {
            for (item in items) {
                item.setLabelHidden(hideLabels)
            }
            if (isManagerActive()) {
                val pageAdapter = getManager().adapter
                pageAdapter.refreshRange(0, pageAdapter.list.size)
            }
        }
    }

    /**
     * Per entry: build a tile from the first provider that can, find its old tile by a linear
     * scan, then remove, insert, replace or move it so the list keeps the comparator's order.
     * shown is read for each entry, so adapter calls follow the manager's state at that moment.
     */
    fun updateItems(changed: Collection<BaseShortcutItem>) {
        for (entry in changed) {
            val shown = isManagerActive()
            var tile: HomeItem? = null
            for (provider in itemProviders) {
                val created = provider.createItem(entry) ?: continue
                // A hidden entry gets no tile unless hidden items are revealed, so the steps below
                // remove any tile it had.
                if (!(!hiddenItems.revealed && entry in hiddenItems.store.items)) {
                    tile = getListStore().process(context, created)
                    if (hideLabels) {
                        tile.setLabelHidden(true)
                    }
                }
                // Only the first provider that creates an item is used, even when that item ends
                // up hidden.
                break
            }

            // When no tile matches, index ends equal to items.size and existing stays null.
            var index = 0
            var existing: ItemTile? = null
            for (item in items) {
                if (item is ItemTile && item.item == entry) {
                    existing = item
                    break
                }
                index++
            }

            if (tile == null) {
                if (existing != null) {
                    items.removeAt(index)
                    if (shown) {
                        adapter.removeItem(index)
                    }
                }
                continue
            }
            // The search runs while the old tile is still in the list; a miss gives minus the
            // insertion point minus one, so -4 becomes 3.
            var position = Collections.binarySearch(items, tile, itemComparator)
            if (position < 0) {
                position = -(position + 1)
            }
            if (existing == null) {
                items.add(position, tile)
                if (shown) {
                    adapter.insertItem(position)
                }
                continue
            }
            // Same slot: the tile is replaced and redrawn without a move.
            if (index == position) {
                items[index] = tile
                if (shown) {
                    adapter.changeItem(index)
                }
                continue
            }
            // Example: items A, B, C, D with the old tile B at index 1 and the new tile sorting
            // between C and D give position 3; B sorts before the new tile, so after B is removed
            // position becomes 2 and the list is A, C, tile, D.
            val order = itemComparator.compare(existing, tile)
            items.removeAt(index)
            if (order < 0) {
                position--
            }
            items.add(position, tile)
            if (shown) {
                val page = getManager()
                // The old row is redrawn, then moved from index to position.
                page.adapter.notifyItemRangeChanged(index, 1, null)
                page.adapter.notifyItemMoved(index, position)
            }
        }
        // Registers the tutorial prompt again while its flag is still set.
        updateMostUsedTutorial()
    }

    /**
     * Only page 0 is handled. Kind 10 refreshes the button; kind 5 swaps the widget tile and, when
     * its state differs from the old one, logs widget_add for a new widget and asks the manager to
     * lay out again; other kinds do nothing.
     */
    override fun onSlotChanged(change: ItemChange, oldItem: BaseShortcutItem?, newItem: BaseShortcutItem?) {
        if (change.page != 0) {
            return
        }
        val kind = change.kind
        if (kind != 5) {
            if (kind == 10) {
                fabController.updateFab()
            }
        } else {
            replaceWidget(newItem)
            // Both items must be widget tiles or null, otherwise require throws
            // IllegalArgumentException.
            require((newItem == null || newItem is WidgetTile) && (oldItem == null || oldItem is WidgetTile))
            val newInfo = (newItem as WidgetTile?)?.state
            if (newInfo != (oldItem as WidgetTile?)?.state) {
                if (newItem != null) {
                    analytics.logEvent("widget_add")
                }
                getManager().updateLayout()
            }
        }
    }

    /**
     * Any other type fails require. The callback clears the flag in memory and writes false with
     * apply, so the constructor reads false on the next start.
     */
    override fun buildPrompt(type: OnboardingFlag, params: Prompt.PromptParams): Prompt {
        require(type == OnboardingFlag.MOST_USED_EXPLANATION)
        return params.factory.create(
            params,
            R.string.tutorial_recently_used,
            iconRes = R.drawable.ic_clock_24dp,
            style = 11
        ) { _, _ ->
            showMostUsedTutorial = false
            val editor = getPrefs().edit()
            editor.putBoolean("dralalio.launcher.key.SHOW_MOST_USED_TUTORIAL", false)
            editor.apply()
        }
    }

    /**
     * Silent updates are ignored and the page must be 0. Kind 1 refreshes the apps provider, kinds
     * 4 and 6 reload recents, and every kind but 6 also rechecks all items the service holds; the
     * LinkedHashSet keeps each entry once, in first-seen order.
     */
    override fun onItemsUpdated(
        change: ItemChange,
        added: List<BaseShortcutItem>,
        removed: List<BaseShortcutItem>,
        oldItems: Collection<BaseShortcutItem>,
        newItems: Collection<BaseShortcutItem>,
        silent: Boolean
    ) {
        if (!silent) {
            val affected = LinkedHashSet<BaseShortcutItem>()
            affected.addAll(added)
            affected.addAll(removed)
            require(change.page == 0)
            val kind = change.kind
            if (kind == 1) {
                appsProvider.refresh()
            }
            if (kind == 4 || kind == 6) {
                recentsProvider.reload()
            }
            if (kind != 6) {
                affected.addAll(getService().getState().items)
            }
            updateItems(affected)
        }
    }

    /**
     * True only while the flag is set, the service holds items and some list item has category 12;
     * each item is cast to RankedItem, so an item of another type throws ClassCastException.
     */
    override fun shouldShowPrompt(type: OnboardingFlag): Boolean {
        require(type == OnboardingFlag.MOST_USED_EXPLANATION)
        return showMostUsedTutorial &&
            getService().getState().items.isNotEmpty() &&
            items.any { (it as RankedItem).getCategory() == 12 }
    }

    /**
     * The prompt's source builds the item, which updateItem inserts or uses to replace the item at
     * the same comparator position.
     */
    override fun onPromptAdded(prompt: Prompt) {
        val params = Prompt.PromptParams(appComponent as LauncherContext, prompt, tutorialFactory)
        updateItem(prompt.source.buildPrompt(prompt.type, params), true)
        updateMostUsedTutorial()
    }

    /**
     * Returns true in every case. Expanding needs action 90, an expandable config and an eligible
     * host state; otherwise the drawer opens when there is no swipe-up item, the config is not
     * expandable and the action is not 4, and in the other cases the swipe-up item or the tap item
     * is launched.
     */
    override fun onFabFling(button: FloatingActionButton, velocity: Float): Boolean {
        val fabItem = fabController.slots.getFabSlot().getItem()
        // A picked swipe-up action is launched in place of the drawer or the tap action.
        val swipeUpItem = fabController.getSwipeUpItem()
        val action = (fabItem as? LauncherAction)?.actionId
        if (action != 90 ||
            !fabController.config.current().expandable ||
            !FabController.isEligible(fabController.host.state)
        ) {
            if (swipeUpItem == null && !fabController.config.current().expandable && action != 4) {
                fabController.dialogManager.openDrawer(onOpened = FabDrawerCallback(fabController))
            } else {
                val offset = button.height.toFloat()
                // Launch from where the button would be, then spring it back
                button.y = button.y - offset
                (swipeUpItem ?: fabItem)?.launch(fabController.host, button)
                // The raised y lasts only for the launch call; once restored, the spring starts at
                // the fling velocity and brings translationY to 0.
                button.y = button.y + offset
                val animation = SpringAnimator(button, ViewProperties.TRANSLATION_Y)
                animation.spring = fabController.springConfig
                animation.startVelocity = velocity
                animation.animateTo(0.0f)
            }
        } else {
            // Expansion starts only with a non-null state and no unfinished expand job, so
            // repeated flings do not start a second job; with no lifecycle owner for the button,
            // expandJob is set to null.
            val state = fabController.stateHolder.state.value
            val style = fabController.styleSource.getStyle()
            if (state != null) {
                val job = fabController.expandJob
                if (!(job != null && !job.isCompleted)) {
                    val owner = ViewLifecycle.findOwner(button)
                    fabController.expandJob = if (owner != null) {
                        ViewLifecycle.scopeOf(owner).launch {
                            expandFab(button, state, style, velocity, fabController)
                        }
                    } else {
                        null
                    }
                }
            }
        }
        return true
    }

    override fun onIconsChanged(change: IconChange) {
        // Any icon change redraws the floating button.
        fabController.updateFab()
    }

    /**
     * Undoes the registrations made in the constructor, after the base class's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        getService().unregisterListener(this)
        atAGlance.listeners.remove(this)
        timeTickSource.removeListener(this)
        getPrefs().unregisterOnSharedPreferenceChangeListener(this)
        homeController.listeners.remove(this)
        promptManager.listener = null
        getListStore().listeners.remove(this)
        hiddenItems.listeners.remove(this)
        deviceInfo.listeners.remove(this)
        IconLoader.listeners.remove(iconsChanged)
    }

    /**
     * Compares with equals and scrolls to the first match. When the clock is missing nothing
     * scrolls, and the error is reported only if the list is not empty.
     */
    fun scrollToClock() {
        val size = items.size
        for (i in 0 until size) {
            if (items[i] == clockItem) {
                getManager().scrollToPosition(i)
                return
            }
        }
        if (items.isNotEmpty()) {
            ErrorReporter.report(RuntimeException("AtAGlanceHsi not found, hsiList: $items"))
        }
    }

    fun refreshMediaPlayer() {
        // With no listener instance the selection is null, which clears the card.
        val tracker = NotificationListener.instance?.getSessionTracker()
        updateMediaSession(tracker?.selection)
    }

    override fun onTick(time: Long) {
        // The header shows the new time (or the new 12/24 h format).
        updateClockItem()
        // Scrolls only when this controller is the one the manager currently holds.
        if (getManager().getController() == this) {
            scrollToClock()
        }
    }

    /**
     * Registers on each call while the flag is set; once it is cleared this does nothing.
     */
    fun updateMostUsedTutorial() {
        if (showMostUsedTutorial) {
            promptManager.register(OnboardingFlag.MOST_USED_EXPLANATION, this)
        }
    }

    /**
     * Null removes the current widget (returning early if there is none), turns the swap
     * preference off when it was on, and brings back the media card if the widget's app is
     * playing. A widget gets a new tile, offset by the header height only while the clock is
     * swapped, and a card of the same package is dropped.
     */
    fun replaceWidget(widget: BaseShortcutItem?) {
        AppLog.d("replaceWidget: %s, %s", currentWidget, widget)
        if (widget == null) {
            val previous = currentWidget ?: return
            updateItem(previous, false)
            currentWidget = null
            if (isClockSwapped()) {
                // Writing this key reaches onSharedPreferenceChanged on this controller, which
                // schedules a scroll to the top.
                val editor = getPrefs().edit()
                editor.putBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false)
                editor.apply()
            }
            val playingPackage = NotificationListener.instance
                ?.getSessionTracker()
                ?.selection
                ?.controller
                ?.packageName
            // The removed widget may have hidden the media player of its app
            if (playingPackage == previous.item.sessionKey.packageName) {
                refreshMediaPlayer()
            }
        } else {
            val tile = WidgetItemEntry(
                appComponent as LauncherContext,
                widget as WidgetTile,
                if (isClockSwapped()) get<LayoutMetrics>().headerHeight else 0
            )
            val player = mediaPlayerItem
            updateItem(tile, true)
            currentWidget = tile
            if (player != null && tile.item.sessionKey.packageName == player.mediaController.packageName) {
                setMediaPlayer(null)
            }
        }
    }

    /** The favourites (section 3) or the floating button's tap action (10) changed: the apps provider reads them again, and the tiles of those added or removed come or go. */
    override fun applyFilter(
        splitUpdate: SplitUpdate,
        previousItems: List<BaseShortcutItem>,
        currentItems: List<BaseShortcutItem>,
        addedItems: Collection<BaseShortcutItem>,
        removedItems: Collection<BaseShortcutItem>,
        refresh: Boolean
    ) {
        // The floating button shows the icon of its tap action (section 10).
        if (splitUpdate.value == 10) fabController.updateFab()
        if (splitUpdate.value != 3) return
        // The provider re-reads its data before updateItems builds the tiles for the added and
        // removed entries.
        appsProvider.refresh()
        updateItems(addedItems + removedItems)
    }

    override fun onItemsReloaded(complete: Boolean, change: ItemChange) {
        // Each item named in the change is rebuilt, moved or removed through updateItems.
        updateItems(change.items)
    }

    /**
     * A new ClockItem is built on each call: the time is hidden while the clock is swapped, and
     * the offset is -2 when swapped, else the header height. When the page size differs from the
     * old item's, the old one is removed first, so the new one is inserted instead of replacing it
     * in place.
     */
    fun updateClockItem() {
        val previous = clockItem
        val offset = if (isClockSwapped()) -2 else get<LayoutMetrics>().headerHeight
        val item = ClockItem(
            context,
            showClock && !isClockSwapped(),
            showCalendar,
            isClockSwapped(),
            offset,
            atAGlance.atAGlanceInfo
        )
        if (previous != null && item.getPageSize() != previous.getPageSize()) {
            updateItem(previous, false)
        }
        updateItem(item, true)
        clockItem = item
    }

    /**
     * New glance info rebuilds the header item.
     */
    override fun onAtAGlanceChanged() = updateClockItem()

    override fun onLayoutChanged(change: LayoutChange) {
        // Both the clock offset and the widget offset read the header height from LayoutMetrics,
        // so both are rebuilt.
        updateClockItem()
        refreshWidget()
    }

    override fun onFabLongClick(button: FloatingActionButton) {
        // With no tap item, the long press opens the button's settings screen.
        val item = fabController.getFabItem()
        // With its tap action picked, the sheet holds that item's options and the button's own rows (tap action, swipe-up action, icon).
        dialogManager.setSheet(if (item != null) SheetHost(FabItem(item), Payload.HOME, null) else FabSettingsScreen(fabHolder.settings))
    }

    override fun onFabIconLoaded(drawable: Drawable) {
        // Kept for currentFabIcon and also posted to the app's appearance holder.
        fabIcon = drawable
        (appComponent as LauncherContext).appearance.fabIcon.postValue(drawable)
    }

    override fun onPromptRemoved(prompt: Prompt) {
        val type = prompt.type
        // Only the first prompt item of that type is taken, and updateItem removes whatever item
        // sits at its comparator position.
        val item = items.firstOrNull { it is Prompt && it.type == type } ?: return
        updateItem(item, false)
        updateMostUsedTutorial()
    }

    override fun onInsetsChanged() {
        updateClockItem()
        refreshWidget()
    }

    /**
     * An unconfigured button shows setup even when an item is set; a configured one launches its
     * item or, with none, opens the drawer.
     */
    override fun onFabClick(button: FloatingActionButton) {
        val item = fabController.getFabItem()
        if (!fabController.configured) {
            FabSetupDialog().show()
        } else if (item != null) {
            item.launch(fabController.host, button)
        } else {
            fabController.dialogManager.openDrawer(onOpened = DefaultDrawerCallback)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back resets the manager's page and is consumed.
        getManager().reset()
        return true
    }

    /**
     * Any item that is not a RankedItem, null included, throws. A hit is any item with equal
     * category and rank, not necessarily the same object; it is replaced when add is true and
     * removed otherwise, with matching adapter calls only while the manager is active.
     */
    fun updateItem(item: HomeItem?, add: Boolean) {
        if (item !is RankedItem) {
            throw RuntimeException()
        }
        val shown = isManagerActive()
        var position = Collections.binarySearch(items, item, itemComparator)
        if (position < 0) {
            // Not present yet: it is inserted whatever add says
            position = -(position + 1)
            items.add(position, item)
            if (shown) {
                adapter.insertItem(position)
            }
        } else if (add) {
            items[position] = item
            if (shown) {
                adapter.changeItem(position)
            }
        } else {
            items.removeAt(position)
            if (shown) {
                adapter.removeItem(position)
            }
        }
    }

    fun isClockSwapped(): Boolean {
        // Read from LayoutMetrics on every call rather than cached.
        return get<LayoutMetrics>().swapClockWithWidget
    }

    /**
     * A null key, or any key not listed, changes nothing. The swap branch waits 100 ms before
     * asking the list to scroll to the top.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        when (key) {
            "dralalio.launcher.key.GOOGLE_BUTTON",
            "dralalio.launcher.key.FAB_ICON_TYPE",
            "dralalio.launcher.key.FAB_CUSTOM_CHARACTERS" -> {
                fabController.updateFab()
            }

            "dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET" -> {
                (appComponent as LauncherContext).launch {
                    delay(100L)
                    eventBus.bus.dispatch(HomeEvent.SMOOTH_SCROLL_TO_TOP)
                }
            }

            "dralalio.launcher.key.SHOW_CLOCK", "dralalio.launcher.key.SHOW_CALENDAR" -> {
                // Both flags are read again, whichever of the two changed.
                showClock = getPrefs().getBoolean("dralalio.launcher.key.SHOW_CLOCK", true)
                showCalendar = getPrefs().getBoolean("dralalio.launcher.key.SHOW_CALENDAR", true)
                updateClockItem()
            }

            "dralalio.launcher.key.SHOW_MEDIA_PLAYER" -> {
                // Reads the preferences passed to the callback, while the clock branch reads
                // getPrefs().
                showMediaPlayer = preferences.getBoolean("dralalio.launcher.key.SHOW_MEDIA_PLAYER", true)
                refreshMediaPlayer()
            }
        }
    }

    override fun isMediaSessionEnabled(): Boolean {
        return mediaSessionEnabled
    }

    override fun onSessionChanged(selection: SessionTracker.Selection?) {
        updateMediaSession(selection)
    }

    override fun onShow() {
        super.onShow()
        // Each time the page is shown the manager is reset, as on back press.
        getManager().reset()
    }

    fun refreshWidget() {
        // An empty widget slot removes the current widget tile; a filled one builds and places a
        // new tile.
        replaceWidget(getService().getWidgetSlot().getItem())
    }

    override fun onReset() {
        scrollToClock()
    }

    /**
     * A stopped session removes the card only when it is the current one. Otherwise the card is
     * found by binary search and redrawn, partly with payload 2 or in full; a card not in the list
     * is ignored.
     */
    override fun onPlaybackChanged(item: MediaCardItem, partial: Boolean) {
        // The card goes when its session stops playing.
        if (item === mediaPlayerItem && item.mediaController.playbackState?.state == android.media.session.PlaybackState.STATE_STOPPED) {
            setMediaPlayer(null)
            return
        }
        val position = Collections.binarySearch(items, item, itemComparator)
        if (position < 0) {
            return
        }
        if (partial) {
            adapter.changeItemPartially(position, 2)
        } else {
            adapter.changeItem(position)
        }
    }

    override fun currentFabIcon(): Drawable? {
        return fabIcon
    }

    /** The home page's widget came, changed or went: the list shows the favourites slot's widget again. */
    override fun onWidgetUpdated(event: WidgetEvent, visible: Boolean) {
        if (visible) refreshWidget()
    }

    override fun hasOverlay(): Boolean {
        return false
    }

    override fun consumesGestures(): Boolean {
        return false
    }

    /**
     * Orders by the CategoryOrder of each category, then by rank ascending; anything that is not a
     * RankedItem fails require. Equal category and rank compare as 0, which the binary searches in
     * this class treat as the same slot.
     */
    class ItemComparator : Comparator<HomeItem> {
        override fun compare(first: HomeItem, second: HomeItem): Int {
            require(first is RankedItem && second is RankedItem)
            val byCategory = CategoryOrder.of(first.getCategory())
                .compareTo(CategoryOrder.of(second.getCategory()))
            if (byCategory != 0) {
                return byCategory
            }
            return first.getRank().compareTo(second.getRank())
        }
    }
}
