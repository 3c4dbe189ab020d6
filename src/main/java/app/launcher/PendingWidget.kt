package app.launcher

import dralalio.launcher.widget.WidgetManager
import org.koin.java.KoinJavaComponent

/** The widget place of a container item (its pop-up): the widget tiles stored in the container. */
class PendingWidget(@JvmField val owner: BaseShortcutItem, @JvmField val tiles: List<WidgetTile>) {
    /** The widgets placed in the container; empty while none is. */
    fun isAvailable(): List<WidgetTile> = tiles
}

/** The widget place of the container item, with the tiles stored in it. */
fun WidgetManager.findWidget(item: BaseShortcutItem): PendingWidget =
    PendingWidget(item, KoinJavaComponent.get<WidgetStore>(WidgetStore::class.java).tilesIn(item.id.category))
