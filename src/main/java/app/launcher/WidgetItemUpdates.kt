package app.launcher

import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** Stores new flags and/or a new widget id for the tile, in the background; null leaves a value as it is. */
fun WidgetManager.updateWidgetItem(tile: WidgetTile, flags: Int? = null, appWidgetId: Int? = null) {
    val store = KoinJavaComponent.get<WidgetStore>(WidgetStore::class.java)
    tile.scope.launch {
        store.update { session ->
            session.save(session.getItem(tile).prepare().apply {
                flags?.let { this.flags = it }
                appWidgetId?.let { this.appWidgetId = it }
            })
        }
    }
}

/** Removes a widget tile whose provider is gone; posted so the bind running now is not disturbed. */
class RemoveWidgetTask(private val manager: WidgetManager, private val tile: WidgetTile) : Runnable {
    override fun run() {
        manager.createSheet(tile)
    }
}
