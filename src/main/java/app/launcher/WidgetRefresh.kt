package app.launcher

import dralalio.launcher.widget.WidgetManager

/**
 * Stores the tile's width percent, height in dp, minimum sizes and options; a null leaves that value as it is.
 */
suspend fun WidgetManager.saveSize(tile: WidgetTile, widthPercent: Int?, heightDp: Int?, minWidth: Int?, minHeight: Int?, options: Int?) {
    updateSize(tile, widthPercent, heightDp, minWidth, minHeight, options)
}
