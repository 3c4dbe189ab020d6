package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope

/**
 * An item the launcher lists and places: an app, a shortcut, a widget or a preference screen.
 * Items are equal when their ids are, so a new copy of an item stands in for the old one.
 */
abstract class BaseShortcutItem(
    /** The package and user the item belongs to. */
    @JvmField val sessionKey: SessionKey,
    /** The item's number (category) and kind (position). */
    @JvmField val id: InfoId,
    @JvmField val label: String,
    @JvmField val description: String?,
    @JvmField val sortKey: Int,
    /** Where the item's icon comes from (an IconSource, or what the item derives its icon from). */
    @JvmField val iconSource: Any,
    @JvmField val sortOrder: Int = 0,
    @JvmField val context: Context,
    @JvmField val analytics: Analytics,
    @JvmField val iconRepository: IconRepository,
    @JvmField val database: Database,
    @JvmField val iconSettings: AdaptiveIconSettings,
    @JvmField val scope: CoroutineScope,
    @JvmField val profiles: ProfileService,
) {
    /** The item's id, as the dialog manager reads it. */
    val info: InfoId get() = id

    /** Times the item was launched, as the usage records count them; 0 until they are read. */
    @JvmField
    var launchCount = 0

    /** When the item model last took this item in (elapsed realtime); 0 before. */
    @JvmField
    var committedAt = 0L

    /**
     * Elapsed realtime does not jump when the wall clock is changed.
     */
    fun commit() {
        committedAt = android.os.SystemClock.elapsedRealtime()
    }

    open val position: Int get() = 0
    open val flags: Int get() = 0
    open val isTimeSensitive: Boolean get() = false
    open val isLocked: Boolean get() = false
    open val isConfigurable: Boolean get() = false
    open val isAnimated: Boolean get() = false
    open val isEnabled: Boolean get() = true

    /**
     * Returns the label field unchanged.
     */
    fun getLabel(): String = label

    /** The item's own icon, or null to fall back to the default icon. */
    open fun loadIcon(context: Context): Drawable? = null

    open fun getBackground(context: Context): Drawable? = null

    /** Launches the item from view (null when launched without one); a plain item does nothing. */
    open fun launch(launcherContext: LauncherContext, view: View?, holder: ItemHolder? = null, options: Bundle? = null) {
    }

    open fun onLaunch(launcherContext: LauncherContext) {
    }

    open fun showAppDetails(launcherContext: LauncherContext, sourceBounds: Rect?, options: Bundle?) {
    }

    open fun delete(launcherContext: LauncherContext) {
    }

    open fun uninstall(launcherContext: LauncherContext) {
    }

    /**
     * Launching and availability follow isEnabled unless a subclass overrides them.
     */
    open fun canLaunch(): Boolean = isEnabled
    open fun isAvailable(): Boolean = isEnabled
    /** Whether the item's icon or name can be edited. */
    open fun canEdit(): Boolean = isEnabled
    /**
     * These default to false: a plain item cannot be uninstalled, pinned, moved or resized.
     */
    open fun canUninstall(): Boolean = false
    open fun isPinned(): Boolean = false
    open fun isSelectable(): Boolean = true
    open fun isPinnable(): Boolean = false
    open fun isMovable(): Boolean = false
    open fun isResizable(): Boolean = false
    open fun hasFrame(): Boolean = false
    open fun showIcon(): Boolean = false
    open fun isDismissible(): Boolean = false

    /**
     * Only the id counts, so copies with another label or counters are equal; hashCode uses the id
     * too, so the two agree.
     */
    override fun equals(other: Any?): Boolean = other is BaseShortcutItem && other.id == id

    override fun hashCode(): Int = id.hashCode()

    /**
     * The label and the id joined by "|".
     */
    override fun toString(): String = "$label|$id"

    companion object {
        /** Orders items by label, ignoring case. */
        @JvmField
        val comparator: Comparator<BaseShortcutItem> =
            Comparator { a, b -> String.CASE_INSENSITIVE_ORDER.compare(a.label, b.label) }

        /** The order for the item lists; no sort setting exists yet, so it is the label order. */
        @JvmStatic
        fun comparator(prefs: SharedPreferences): Comparator<BaseShortcutItem> = comparator
    }
}
