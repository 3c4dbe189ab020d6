package app.launcher

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import dralalio.launcher.util.SwitchCaseException
import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WidgetTile(
	/** Persisted state of this widget tile. */
	val state: WorkSpecRecord,
	context: Context,
	analytics: Analytics,
	iconRepository: IconRepository,
	database: Database,
	iconSettings: AdaptiveIconSettings,
	scope: CoroutineScope,
	profiles: ProfileService,
	val colorResolver: ColorResolver
) : BaseShortcutItem(
	SessionKey(state.packageName, state.user),
	InfoId(state.id, 1),
	state.title,
	state.description,
	0,
	IconSource.DEFAULT,
	context = context,
	analytics = analytics,
	iconRepository = iconRepository,
	database = database,
	iconSettings = iconSettings,
	scope = scope,
	profiles = profiles
) {

	override fun delete(context: LauncherContext) {
		scope.launch {
			// Removal happens only after the user confirms; a dismissed dialog leaves the tile in
			// place.
			if (confirm(context.dialogHost, this@WidgetTile.context.getString(R.string.dialog_remove_widget))) {
				context.tiles.deleteWidget(this@WidgetTile)
			}
		}
	}

	/** The options sheet's remove row: removed once the user confirms. */
	override fun uninstall(launcherContext: LauncherContext) = delete(launcherContext)

	override fun getBackground(context: Context): Drawable {
		val attrs = context.obtainStyledAttributes(intArrayOf(R.attr.backgroundColor, R.attr.primaryColor))
		try {
			val icon = AppCompatResources.getDrawable(context, R.drawable.ic_widget_24dp)
			val background = TintedIconDrawable(context, icon, attrs.getColor(0, 0), attrs.getColor(1, 0))
			return iconSettings.currentShape().toTileIcon(background, state.container)
		} finally {
			// The styled attributes are recycled even if loading or tinting the icon throws.
			attrs.recycle()
		}
	}

	/** Size of this tile, persisted in [createState]. */
	val sizeProvider: TileSizeProvider = TileSizeProvider(state.container, state.size)

	val appWidgetId: Int = state.appWidgetId

	val widgetId: Long = state.widgetId

	override val flags: Int = state.flags

	val marginMode: Int = state.marginMode

	val widthPercent: Int = state.widthPercent

	val widthDp: Int = state.widthDp

	/** Limits used by [resizeWidget] and [createPlacement]; must be set before either is called. */
	var config: TileConfig? = null

	/**
	 * The widget height in pixels.
	 *
	 * Must be set before [resizeWidget] or [updateWidgetHeight] is called.
	 */
	var heightPx: Int? = null

	/** Whether the current size has already been applied by [resizeWidget]. */
	var sizeApplied: Boolean = false

	override fun isResizable(): Boolean {
		return true
	}

	override fun hasFrame(): Boolean {
		return true
	}

	override fun showIcon(): Boolean {
		return true
	}

	override fun isDismissible(): Boolean {
		return true
	}

	/**
	 * Resizes [view] to fit the width of [hostView] using [heightPx]
	 * and sets its layout gravity from [flags].
	 */
	fun resizeWidget(hostView: View, view: AppWidgetHostView, force: Boolean) {
		// Unless forced, the size is applied once; updateHeight clears sizeApplied so the next
		// call recomputes.
		if (!force && this.sizeApplied) {
			return
		}

		val root = hostView
		// A zero width means the host is not laid out yet; the call reports and returns without
		// setting sizeApplied, so a later call will retry.
		if (root.width <= 0) {
			logError(RuntimeException("Root view width is zero. Aborting updating widget size"), null)
			return
		}

		// Width of the root view including its current margins
		val rootLayoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
		// The old margins are added back first, so applying new margins on a repeat call does not
		// shrink the base width each time.
		val availableParentWidth =
			root.width + rootLayoutParams.marginStart + rootLayoutParams.marginEnd

		// Determine horizontal margin for layout based on mode
		val dimen = root.context.resources
		val defaultHorizontalMargin = dimen.getDimensionPixelSize(R.dimen.tile_horizontalMargin)
		val combinedMarginEnd =
			dimen.getDimensionPixelSize(R.dimen.tile_horizontalMargin_end_combined)
		val horizontalMargins = when (marginMode) {
			0 -> {
				if (dimen.getBoolean(R.bool.center_custom_widgets)) {
					// With centering on, the end margin is reduced by the combined end margin so
					// the widget sits centered between default margins.
					Pair(0, defaultHorizontalMargin - combinedMarginEnd)
				} else {
					Pair(0, 0)
				}
			}

			// Negative margins pull the view past the tile's default horizontal margins so the
			// widget spans the full width.
			1 -> Pair(-defaultHorizontalMargin, -combinedMarginEnd)
			2 -> {
				val padding = dimen.getDimensionPixelSize(R.dimen.popup_item_padding)
				Pair(padding, padding)
			}

			else -> throw SwitchCaseException(marginMode)
		}

		// Apply margins to layout params
		root.layoutParams = (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
			this.marginStart = horizontalMargins.first
			this.marginEnd = horizontalMargins.second
		}

		// Compute usable width after applying margins and internal padding
		val usableWidth = availableParentWidth -
				horizontalMargins.first -
				horizontalMargins.second -
				dimenPx(context, R.dimen.widget_padding) * 2

		// Both config and heightPx are required here; resizeWidget throws IllegalArgumentException
		// if either is still null, after margins have already been changed.
		val config = this.config ?: throw IllegalArgumentException("Failed requirement.")

		// Determine final width and height for the widget
		val finalWidthPx = Math.max(
			(widthPercent / 100f * usableWidth).toInt(),
			kotlin.math.min(usableWidth, config.minWidth)
		)
		val finalHeightPx = this.heightPx ?: throw IllegalArgumentException("Failed requirement.")

		// Convert pixels to dp
		val finalWidthDp = (finalWidthPx / context.resources.displayMetrics.density).toInt()
		val finalHeightDp = (finalHeightPx / context.resources.displayMetrics.density).toInt()

		// Post the size in dp to the widget on the main thread
		Handler(Looper.getMainLooper()).post(WidgetSizeUpdater(view, finalWidthDp, finalHeightDp))

		// Determine gravity based on flags
		val gravity = if (hasFlag(0x40)) {
			Gravity.START
		} else {
			Gravity.CENTER_HORIZONTAL
		}

		// Apply layout to the widget
		view.layoutParams = FrameLayout.LayoutParams(finalWidthPx, finalHeightPx, gravity)
		this.sizeApplied = true
	}

	/** Returns whether all bits of [flag] are set in [flags]. */
	fun hasFlag(flag: Int): Boolean {
		// A flag of 0 always matches.
		return (flags and flag) == flag
	}

	/** Width of the tile in pixels, converted from [widthDp]. */
	fun getWidthPx(): Int {
		// The result is truncated. For example, 101 dp at density 1.5 gives 151 px.
		return (widthDp * context.resources.displayMetrics.density).toInt()
	}

	/** Sets a new height in pixels; [resizeWidget] applies it on its next call. */
	fun updateHeight(height: Int) {
		heightPx = height
		// Resetting the flag makes the next resizeWidget call apply the new height even without
		// force.
		sizeApplied = false
	}

	suspend fun updateWidgetHeight(manager: WidgetManager) {
		// The height is sent in dp. For example, 300 px at density 2.0 gives 150 dp, truncated
		// toward zero.
		val heightPx = this.heightPx ?: throw IllegalArgumentException("Failed requirement.")
		manager.updateSize(this, w = widthPercent, h = (heightPx / context.resources.displayMetrics.density).toInt())
	}

	override fun launch(context: LauncherContext, view: View?, centerX: ItemHolder?, savedState: Bundle?) {
	}

	/** Creates the state for persisting this item. */
	fun createState(): WorkSpecRecord {
		return WorkSpecRecord(
			id.category, state.position, sizeProvider.currentSize(), state.container, widgetId, appWidgetId, label, description, widthPercent, widthDp, marginMode, flags
		)
	}

	/** Returns the width range from [config] and the tile width clamped to it. */
	fun createPlacement(): Placement {
		val config = this.config ?: throw IllegalArgumentException("Failed requirement.")

		// The range starts at config.maxWidth and ends at config.columns. If maxWidth is greater
		// than columns, the range is empty and coerceIn throws.
		val range = IntRange(config.maxWidth, config.columns)

		return Placement(range, getWidthPx().coerceIn(range))
	}

    class TileConfig(
        val minWidth: Int,
        val maxWidth: Int,
        val columns: Int,
        val rows: Int
    )

    class Placement(
        val bounds: IntRange,
        val spacing: Int
    )

    companion object {
        const val FLAG_NONE = 0
    }
}
