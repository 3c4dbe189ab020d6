package app.launcher

import dralalio.launcher.widget.WidgetManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * Stores new flags, a new widget id and/or margin mode for the tile, in the background; null
 * leaves a value as it is. The favourites slot then holds the stored tile, with the bound size
 * limits, and home shows it.
 */
fun WidgetManager.updateWidgetItem(tile: WidgetTile, flags: Int? = null, appWidgetId: Int? = null, marginMode: Int? = null) {
    // Looked up from Koin on every call rather than kept.
    val store = KoinJavaComponent.get<WidgetStore>(WidgetStore::class.java)
    tile.scope.launch {
        // Reads the stored item, changes only the given fields and saves it in one store session.
        val updated = store.update { session ->
            session.save(session.getItem(tile).prepare().apply {
                flags?.let { this.flags = it }
                appWidgetId?.let { this.appWidgetId = it }
                marginMode?.let { this.marginMode = it }
            })
        }
        val slot = KoinJavaComponent.get<WidgetSettings>(WidgetSettings::class.java).favoritesSlot
        // Home changes only while the slot still shows this tile; other tiles are just stored.
        // Slot and view changes run on Main.
        if (slot.widget?.id == tile.id) withContext(Dispatchers.Main) {
            // The stored copy takes the tile's config and height before it replaces the slot's
            // widget.
            updated.config = tile.config
            updated.heightPx = tile.heightPx
            slot.widget = updated
            homeWidgetUpdated(WidgetEvent.UPDATED, true)
        }
    }
}

/** Removes a widget tile whose provider is gone; posted so the bind running now is not disturbed. */
class RemoveWidgetTask(private val manager: WidgetManager, private val tile: WidgetTile) : Runnable {
    override fun run() {
        manager.deleteWidget(tile)
    }
}
