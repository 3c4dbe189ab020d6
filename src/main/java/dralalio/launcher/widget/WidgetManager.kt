/*
 * Lists installed widget providers, binds new widget ids through the first live host, runs the
 * bind-permission and configuration activities as suspending round trips, and saves the resulting
 * widget records. bindWidget drives the flow: the premium and replacement checks, then
 * bindAndConfigure for an id, an optional configure, then addWidget to save a record, after which
 * the slot gets the tile and the home controller is told. A WidgetCreationException after an id is
 * allocated releases that id through removeWidget. Hosts are held only weakly in hostRefs, so host
 * operations are skipped or fail once no host is alive.
 */
package dralalio.launcher.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.TransactionTooLargeException
import androidx.activity.ComponentActivity
import app.launcher.AsyncTasks
import app.launcher.DeviceInfo
import app.launcher.DialogResult
import app.launcher.EventBus2
import app.launcher.FeatureFlags
import app.launcher.WidgetStore
import app.launcher.ListenerCounter
import app.launcher.PremiumPromptEvent
import app.launcher.SessionKey
import app.launcher.ProfileService
import app.launcher.WidgetEnvironment
import app.launcher.WidgetHostManager
import app.launcher.WidgetItem
import app.launcher.WidgetItemFactory
import app.launcher.WidgetRecord
import app.launcher.WidgetSettings
import app.launcher.WidgetSlot
import app.launcher.WidgetTile
import app.launcher.awaitActivity
import app.launcher.awaitResult
import app.launcher.dimenPx
import app.launcher.forEachRef
import app.launcher.logError
import app.launcher.showError
import dralalio.launcher.R
import dralalio.launcher.util.EntityException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.sql.SQLException
import kotlin.math.roundToInt

@Suppress("deprecation")
class WidgetManager(
    val context: Context,
    private val userProfiles: ProfileService,
    private val deviceInfo: DeviceInfo,
    private val settings: WidgetSettings,
    private val eventBus: EventBus2,
    private val asyncTasks: AsyncTasks,
    private val scope: CoroutineScope,
    private val database: WidgetStore,
    private val environment: WidgetEnvironment,
    private val widgetItemFactory: WidgetItemFactory,
) : WidgetHostManager.ProvidersListener {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    /**
     * Weak references to hosts; hostView reads the first one whose referent is still alive.
     */
    val hostRefs: MutableList<WeakReference<WidgetHostManager>> = ArrayList()
    /**
     * Receives every provider change forwarded by onChanged.
     */
    val listeners = ArrayList<WidgetHostManager.ProvidersListener>()
    val listenerCounter = ListenerCounter()

    /**
     * With no filter, the result concatenates each profile's providers in the order
     * getUserProfiles returns them. With a filter, only the filter's package in the filter's user
     * is kept, by a package query or by pruning a profile query.
     */
    fun getProviders(filter: SessionKey?, excludeHidden: Boolean): List<AppWidgetProviderInfo> {
        val providers: List<AppWidgetProviderInfo> = try {
            if (filter == null) {
                // No filtering, list all providers across all profiles.
                val providers = mutableListOf<AppWidgetProviderInfo>()
                userProfiles.getUserProfiles().forEach {
                    providers.addAll(appWidgetManager.getInstalledProvidersForProfile(it))
                }
                providers
            } else if (FeatureFlags.MULTI_PROFILE) {
                // Filtered provider list.
                appWidgetManager.getInstalledProvidersForPackage(filter.packageName, filter.user)
            } else {
                // Filtered provider list: all providers of the profile, reduced to the package.
                ArrayList(appWidgetManager.getInstalledProvidersForProfile(filter.user)).apply {
                    removeAll { it.provider.packageName != filter.packageName }
                }
            }
        } catch (e: TransactionTooLargeException) {
            // An oversized provider list yields an empty result, which then passes through the
            // filtering below unchanged.
            emptyList()
        }

        // A Huawei device counts as EMUI unless the EMUI version property is readable and empty.
        val isEmui = if (Build.MANUFACTURER.contains("huawei", ignoreCase = true)) {
            // Stays null when the reflective read throws, and null counts as EMUI below.
            var version: String? = null
            try {
                val value = Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", String::class.java)
                    .invoke(null, "ro.build.version.emui") as String?
                version = if (value.isNullOrEmpty()) "" else value
            } catch (e: Exception) {
                logError(e)
            }
            // For example, a throwing read gives null and true, "" gives false, and any non-empty
            // version gives true.
            version == null || version.isNotEmpty()
        } else {
            false
        }
        // With neither filter active, the list is returned as it was queried.
        if (!isEmui && !excludeHidden) {
            return providers
        }

        // Drops providers hidden from the picker and, on EMUI, the bundled system widgets.
        return providers.filterNot {
            (excludeHidden && FeatureFlags.SUPPORTS_WIDGET_FEATURES &&
                    (it.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER) != 0) ||
                    (isEmui && it.provider.packageName.let { packageName ->
                        packageName.contains("huawei", ignoreCase = true) ||
                                packageName.startsWith("com.android.")
                    })
        }
    }

    /**
     * Forwards a host's provider change to each registered listener in registration order.
     */
    override fun onChanged() {
        listeners.forEach(WidgetHostManager.ProvidersListener::onChanged)
    }

    /**
     * -1 means no id; with no live host the delete is skipped.
     */
    fun removeWidget(id: Int) {
        if (id != -1) {
            hostView?.deleteAppWidgetId(id)
        }
    }

    /**
     * Throws when no host is alive, when the activity reference is cleared, or when the
     * configuration result is anything but RESULT_OK.
     */
    @Throws(WidgetCreationException::class)
    suspend fun configure(id: Int) {
        // The activity is awaited before the host is read, so a missing host is noticed only once
        // an activity is available.
        val activityRef = eventBus.awaitActivity()
        val host = hostView ?: throw WidgetCreationException()
        try {
            activityRef.get()?.let {
                // 5397 is the request code of the configuration activity.
                host.startAppWidgetConfigureActivityForResult(it, id, 0, 5397, null)
            } ?: throw WidgetCreationException()
            // Suspends until the result for the same request code arrives; a cancelled
            // configuration fails.
            if (eventBus.awaitResult(5397)?.resultCode != Activity.RESULT_OK) throw WidgetCreationException()
        } catch (e: Exception) {
            // This also wraps the WidgetCreationException thrown inside the try, so that case
            // reaches the caller nested one level deeper.
            throw WidgetCreationException(e)
        }
    }

    /**
     * Returns the placed tile, or null when the user lacks pro for a popup slot, declines
     * replacement, binding fails, or creation fails after binding.
     */
    suspend fun bindWidget(
        item: WidgetItem,
        slot: WidgetSlot,
        options: Bundle? = Bundle(),
        configureWidget: Boolean = true,
        validityCheck: ValidityCheck? = null,
    ): WidgetTile? {
        // Any slot other than the favorites slot is a popup; the favorites slot is the home page's
        // widget.
        val isPopup = slot != settings.favoritesSlot
        if (isPopup && !deviceInfo.isPro()) {
            PremiumPromptEvent().send()
            return null
        }
        if (!allowWidget(slot, isPopup)) {
            return null
        }
        val provider = item.providerInfo
        // Null here means no live host or a denied or cancelled bind; in the latter case the id is
        // already released.
        val appWidgetId = bindAndConfigure(provider, options) ?: return null
        try {
            // The configuration activity is skipped only if the widget marks it as optional.
            if (configureWidget && provider.configure != null &&
                !(FeatureFlags.SUPPORTS_OPTIONAL_CONFIG && FeatureFlags.SUPPORTS_WIDGET_FEATURES &&
                        (provider.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE) != 0 &&
                        (provider.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_CONFIGURATION_OPTIONAL) != 0)
            ) {
                // Suspends until the configuration activity returns; its failure is caught below
                // and releases the id.
                configure(appWidgetId)
            }
            // Checked only after the suspending steps, so the caller can reject the widget once
            // the user is back.
            if (validityCheck != null && !validityCheck.isValid) {
                throw WidgetCreationException()
            }
            // The slot receives the tile only after its record is saved.
            val tile = addWidget(appWidgetId, provider, isPopup, slot.container)
            slot.setWidget(tile)
            // The visible flag is true exactly when the tile went into the favorites slot.
            homeWidgetUpdated(app.launcher.WidgetEvent.ADDED, !isPopup)
            return tile
        } catch (e: WidgetCreationException) {
            // Releases the bound id so it is not left without a record.
            removeWidget(appWidgetId)
            showError(e, context)
            return null
        }
    }

    /**
     * Walks every reference but keeps the first non-null referent; an empty list or all-cleared
     * references give null.
     */
    val hostView: WidgetHostManager?
        get() {
            var host: WidgetHostManager? = null
            hostRefs.forEachRef {
                if (host == null) {
                    host = it.get()
                }
            }
            return host
        }

    /**
     * Fire-and-forget wrapper over updateSize on the injected scope.
     */
    fun launchUpdateSize(
        tile: WidgetTile,
        w: Int? = null, h: Int? = null, minW: Int? = null, minH: Int? = null, options: Int? = null,
    ) {
        scope.launch {
            updateSize(tile, w, h, minW, minH, options)
        }
    }

    /**
     * Each null argument leaves its field as stored; for example, only h = 3 rewrites the height
     * and nothing else. w is written to widthPercent.
     */
    suspend fun updateSize(
        tile: WidgetTile,
        w: Int? = null, h: Int? = null, minW: Int? = null, minH: Int? = null, options: Int? = null,
    ) {
        database.update { session ->
            session.save(session.getItem(tile).prepare().apply {
                w?.let { widthPercent = it }
                h?.let { height = it }
                minW?.let { minWidth = it }
                minH?.let { minHeight = it }
                options?.let { this.options = it }
            })
        }
    }

    /** Tells the home page's controllers that a slot's widget changed; visible when it is the home page's own. */
    fun homeWidgetUpdated(event: app.launcher.WidgetEvent, visible: Boolean) =
        org.koin.java.KoinJavaComponent.get<app.launcher.HomeController>(app.launcher.HomeController::class.java).widgetUpdated(event, visible)

    /**
     * The id is released and the record deleted before the favorites slot is compared with the
     * tile and cleared, so the home page is told only after both steps.
     */
    fun deleteWidget(tile: WidgetTile) {
        scope.launch {
            removeWidget(tile.appWidgetId)
            database.update { session -> session.delete(tile.id) }
            // The home page's widget goes with it.
            if (settings.favoritesSlot.widget == tile) {
                settings.favoritesSlot.setWidget(null)
                homeWidgetUpdated(app.launcher.WidgetEvent.REMOVED, true)
            }
        }
    }

    /**
     * Item indices continue from index; for example, index 10 with three providers yields items
     * 10, 11 and 12.
     */
    fun getWidgetItems(
        filter: SessionKey?,
        excludeHidden: Boolean,
        index: Int,
    ): List<WidgetItem> {
        val providers = getProviders(filter, excludeHidden)
        return providers.mapIndexed { i, it ->
            widgetItemFactory.create(i + index, it)
        }
    }

    /**
     * An empty slot is always allowed; an occupied one only when the dialog ends with the positive
     * button, so a dismissed dialog counts as refusal.
     */
    suspend fun allowWidget(slot: WidgetSlot, isPopup: Boolean): Boolean {
        if (!slot.isOccupied()) {
            return true
        }
        // Asks before replacing the widget already placed in the slot.
        return asyncTasks.showDialog {
            title(R.string.dialog_widgets_favorites_replace_title)
            message(
                if (isPopup) R.string.dialog_popup_widget_replace_text
                else R.string.dialog_widgets_favorites_replace_text
            )
            positiveButton(R.string.dialog_widgets_favorites_replace_positive)
            negativeButton(R.string.dialog_widgets_favorites_replace_negative)
        } == DialogResult.POSITIVE
    }

    /**
     * Tries a silent bind first and falls back to the system bind activity. Returns the bound id,
     * or null after releasing it when the activity is gone, no activity handles the intent, or the
     * result is not RESULT_OK.
     */
    suspend fun bindAndConfigure(
        info: AppWidgetProviderInfo,
        options: Bundle?,
    ): Int? {
        // Awaited up front, even when the silent bind below succeeds.
        val activityRef = eventBus.awaitActivity()
        val provider = info.provider

        val user = info.profile
        val host = hostView
        // With no live host nothing is allocated, so there is nothing to release.
        val id = host?.allocateAppWidgetId() ?: return null
        // True when the app already may bind widgets, in which case no activity is shown.
        if (appWidgetManager.bindAppWidgetIdIfAllowed(id, user, provider, options)) {
            return id
        }
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, user)
        return try {
            // A cleared activity reference releases the freshly allocated id.
            val activity: ComponentActivity = activityRef.get() ?: run { removeWidget(id); return null }
            // 5398 is the request code of the bind permission activity.
            activity.startActivityForResult(intent, 5398)
            val result = eventBus.awaitResult(5398)
            if (result?.resultCode != Activity.RESULT_OK) {
                removeWidget(id)
                return null
            }
            id
        } catch (e: ActivityNotFoundException) {
            removeWidget(id)
            null
        }
    }

    /**
     * Read once by bindWidget after configuration; false aborts the placement.
     */
    interface ValidityCheck {
        val isValid: Boolean
    }

    /**
     * True unless the device booted in safe mode.
     */
    fun isSafeModeOff(): Boolean {
        return !context.packageManager.isSafeMode
    }

    /**
     * Saves one record for an already bound id and returns the stored tile; store and entity
     * failures become WidgetCreationException.
     */
    @Throws(WidgetCreationException::class)
    suspend fun addWidget(
        appWidgetId: Int,
        info: AppWidgetProviderInfo,
        isPopup: Boolean,
        container: Int = 0,
    ): WidgetTile {
        try {
            // -1 is refused before any write.
            require(appWidgetId != -1) { "id invalid" }
            return database.update { session ->
                val typeFlags = if (isPopup) 2 else 0
                val extraFlags = if (isPopup) 128 else 0
                val profiles = environment.userProfiles
                val grid = environment.gridMetrics
                val labelFormatter = environment.labelFormatter
                val packageManager = environment.packageManager
                // A provider-less info becomes a WidgetCreationException through the catch below.
                val provider = info.provider ?: throw EntityException("provider null")
                val label = profiles.getBadgedLabel(info.loadLabel(packageManager), info.profile)
                // The profile's serial number is saved with the record, so the entry stays tied to
                // that profile.
                val serial = profiles.getSerialNumber(info.profile)
                val minHeight = info.minHeight
                // For example, with a 100px virtual cell and minHeight 250, height becomes
                // max(250, 200) = 250; with a 90px grid cell that gives 2.78, rounded to 3 rows. A
                // minHeight at or below 100 keeps height at 100.
                var height = dimenPx(grid.context, R.dimen.widget_virtual_cell_height)
                // Widgets taller than one virtual cell get at least two cells.
                if (minHeight > height) {
                    height = maxOf(minHeight, height * 2)
                }
                val rows = (height / grid.cellHeight).roundToInt()
                val sortLabel = labelFormatter.normalize(label)
                // The value from session.save is what update returns, and addWidget returns it as
                // the tile.
                session.save(
                    WidgetRecord(
                        0, provider.packageName, provider.className, serial,
                        System.currentTimeMillis(), appWidgetId, label, sortLabel,
                        100, rows, typeFlags, extraFlags,
                    ).also { it.container = container }
                )
            }
        } catch (e: EntityException) {
            throw WidgetCreationException(e)
        } catch (e: SQLException) {
            throw WidgetCreationException(e)
        }
    }

    /**
     * The cause is optional; a bare instance marks a refused or cancelled step.
     */
    class WidgetCreationException(e: Exception? = null) : Exception(e)

    companion object
}
