/*
 * Loads a notification's large icon on AuthHolder.dispatcher when MediaSettings.largeIconArtwork
 * is set, then applies it as fallback artwork to a media card and its view.
 */
package app.launcher

import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class DrawableLoader(
    private val holder: MediaCardItem,
    private val target: MediaViewHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = holder.playbackItem
        val largeIcon: Drawable? = withContext(AuthHolder.dispatcher) {
            if (MediaSettings.largeIconArtwork) item.notification.getLargeIcon()?.loadDrawable(item.context) else null
        }
        // A cancelled scope leaves the holder and view unchanged.
        if (!scope.isActive) return
        holder.fallbackArt = largeIcon
        holder.hasArtwork = false
        holder.artJob = null
        // Shows holder.artwork first, else the loaded icon, else the placeholder, with a fade.
        target.setArtwork(holder.artwork ?: largeIcon ?: holder.getPlaceholder(), fade = true)
    }
}
