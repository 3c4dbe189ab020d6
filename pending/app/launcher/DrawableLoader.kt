package app.launcher

import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class DrawableLoader(
    private val holder: MediaCardItem,
    private val target: ArtworkTarget,
) {
    suspend fun load(scope: CoroutineScope) {
        val item = holder.item
        val bitmap: Drawable? = withContext(AuthHolder.dispatcher) {
            if (ApiGate.largeIcons) item.notification.getLargeIcon()?.loadDrawable(item.context) else null
        }
        // A cancelled load must not touch the holder, which may already be showing another item.
        if (!scope.isActive) return
        holder.fallbackArt = bitmap
        holder.hasArtwork = false
        holder.artJob = null
        // Loaded artwork wins over the notification's large icon, which wins over the placeholder.
        target.setDrawable(holder.artwork ?: bitmap ?: holder.getPlaceholder(), fade = true)
    }
}
