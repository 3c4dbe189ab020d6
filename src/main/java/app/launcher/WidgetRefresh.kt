package app.launcher

import dralalio.launcher.widget.WidgetManager

/**
 * Passes all arguments through unchanged; null size bounds are forwarded as given.
 */
suspend fun WidgetManager.refresh(tile: WidgetTile, minWidth: Int?, minHeight: Int?, maxWidth: Int?, maxHeight: Int?, sizeTier: Int?) {
    updateSize(tile, minWidth, minHeight, maxWidth, maxHeight, sizeTier)
}
