package app.launcher

import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.launch

/** The placement of tile at width, or null when width is outside the widths the tile allows. */
fun WidgetManager.adjustPlacement(tile: WidgetTile, width: Int): WidgetTile.Placement? {
    val bounds = tile.createPlacement().bounds
    // A width outside the allowed range gives null instead of being clamped.
    return if (width in bounds) WidgetTile.Placement(bounds, width) else null
}

/** Stores the width of a resized tile. */
fun WidgetManager.saveWidth(tile: WidgetTile) {
    // widthPercent is read when the coroutine runs in the tile's scope, not when this is called.
    tile.scope.launch { updateSize(tile, w = tile.widthPercent) }
}

/** The same widget tile with its width set from placement. */
fun WidgetTile.copy(placement: WidgetTile.Placement): WidgetTile {
    val record = createState()
    // spacing is in pixels and is stored as dp, truncated, e.g. 330 px at density 2.75 gives 120
    // dp.
    record.widthDp = (placement.spacing / context.resources.displayMetrics.density).toInt()
    return WidgetTile(record, context, analytics, iconRepository, database, iconSettings, scope, profiles, colorResolver)
}

/** Puts the popup's resized widget in place of the items that match. */
fun ItemSelectionViewModel.replaceItems(predicate: (BaseShortcutItem) -> Boolean) {
    // Nothing is replaced while no widget is pending.
    val widget = pendingAction ?: return
    // Only a list the opener made mutable (an ArrayList) can take the widget.
    @Suppress("UNCHECKED_CAST")
    (items as? ArrayList<BaseShortcutItem>)?.replaceAll { if (predicate(it)) widget else it }
}
