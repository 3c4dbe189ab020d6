/*
 * Builds the launcher's full app list section and keeps it current. loadItems reads every stored
 * app off the main thread and drops hidden ones. It then lays out a header row, one tile per app
 * and a run of fixed action entries, and publishes the sections to the shared FLS store. The
 * header sits in an AtomicReference, so header changes from the HeaderManager subscription both
 * patch an already built list and feed the next load. Floating button taps and long presses toggle
 * the tile adapter.
 */
package app.launcher

import android.graphics.drawable.Drawable
import dralalio.launcher.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class AppListSection2(
    launcher: LauncherContext,
    homeScreen: HomeScreen,
    val tileAdapter: TileAdapter
) : BaseAppList(
    launcher,
    Payload.ALL,
    intArrayOf(9, 3),
    false,
    homeScreen, 8
), HeaderManager.PromptListener {
    /**
     * Read once at construction, so the search icon below exists only when this was false then;
     * later preference changes have no effect on this instance.
     */
    private var showToolbar = getPreferences().getBoolean("KEY_TOOLBAR", false)
    /**
     * Starts from the header state at construction and is replaced by onHeaderChanged, so a later
     * loadItems builds with the newest header.
     */
    private val currentHeader = AtomicReference<BaseItem>(FixedHeightItem(launcher, getHeaderState().header))
    private val searchIcon = if (!showToolbar)
        SearchIcon(getContext(), R.drawable.ic_search_24dp)
    else
        null
    override val searchAllowed = true
    override val isTintEnabled = getPreferences().getBoolean("dralalio.launcher.key.TINT_ALL_APPS_AND_SEARCH_BACKGROUND", true)

    private val favoriteItem = SectionItem(
        IconLoader.cache.getDrawable(getContext(), R.drawable.ic_star_small),
        "",
        icon = IconLoader.cache.getDrawable(getContext(), R.drawable.ic_star)
    )

    private val allAppsItem = SectionItem(
        IconLoader.cache.getDrawable(getContext(), R.drawable.ic_circle_small_24dp),
        getContext().getString(R.string.app_name_untranslated),
        icon = IconLoader.cache.getDrawable(getContext(), R.drawable.ic_settings_small_24dp)
    )

    private val createdAt = Clock.timestampNow()

    val itemsState by inject<FLS>()

    init {
        initialize()
        launcher.headerManager.subscribe(this)
    }

    override fun onHeaderChanged(state: HeaderState) {
        val item = FixedHeightItem(launcher, state.header)
        currentHeader.set(item)

        // Slot 0 holds the header because loadItems adds it before any app. With no items built
        // yet, the new header is only stored and is used on the next load.
        if (!items.isEmpty()) {
            items[0] = item

            // Row 0 is redrawn only when this section is the one the adapter currently shows.
            if (tileAdapter.currentSection() == this) {
                tileAdapter.refreshItem(0)
            }
        }
    }

    override fun getSearchIcon(): Drawable? {
        return searchIcon
    }

    override fun onPromptChanged(visitor: PromptVisitor) {
        updateClock()
    }

    override fun onFabClick(button: FloatingActionButton) {
        tileAdapter.toggle()
    }

    override fun onFabLongClick(button: FloatingActionButton, expansion: Float): Boolean {
        // Does the same toggle as a tap and returns true to mark the long press as handled.
        tileAdapter.toggle()
        return true
    }

    override fun updateHeader(): Boolean {
        return false
    }

    override suspend fun loadItems() {
        // withContext returns the filtered app list, and the let block then builds the rows back
        // on the caller's dispatcher.
        withContext(kotlinx.coroutines.Dispatchers.IO) {
            // Hidden apps are found on the hidden-apps page and by search only.
            val hidden = org.koin.java.KoinJavaComponent.get<HiddenItems>(HiddenItems::class.java).store.items
            getAppStore().getAllItems().filter { it !in hidden }
        }.let {
            val builder = ItemsBuilder(launcher, it.size)
            builder.sections.add(ItemsBuilder.Section(favoriteItem, -1))
            builder.add(currentHeader.get())
            for (app in it) {
                val entry = AppEntry(launcher, 0, app)
                builder.add(getItemFactory().create(launcher, entry))
            }

            if (this.launcher.headerManager.getOptions().showExtraEntry)
                builder.add(
                    AppEntry(
                        launcher,
                        0,
                        tileAdapter.getAppInfo(20),
                        list = allAppsItem
                    )
                )

            // These two entries always follow the apps, 24 first and then 21. Entry 20 comes
            // before them only when the header options enable the extra entry.
            builder.add(
                AppEntry(
                    launcher,
                    0,
                    tileAdapter.getAppInfo(24),
                    list = allAppsItem
                )
            )
            builder.add(
                AppEntry(
                    launcher,
                    0,
                    tileAdapter.getAppInfo(21),
                    list = allAppsItem
                )
            )
            // With a work profile, its apps can be turned off (16) or, while off, on again (17).
            val profiles = org.koin.java.KoinJavaComponent.get<ProfileService>(ProfileService::class.java)
            val users = profiles.userProfiles
            if (users.size > 1) {
                // The quiet-mode snapshot is taken at load time, so the choice between the two
                // entries changes only on the next load.
                val quietModes = profiles.createSnapshot()
                val off = users.any { quietModes.isQuietModeEnabled(it) }
                builder.add(AppEntry(launcher, 0, tileAdapter.getAppInfo(if (off) 17 else 16), list = allAppsItem))
            }
            items = builder.items
            sections = builder.sections
            val store = itemsState
            store.items = sections
            // store.items is set on every load, but liveItems is pushed only while the store is
            // active.
            if (store.isActive) {
                store.liveItems.value = sections
            }
        }
    }
}
