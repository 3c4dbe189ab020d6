/*
 * Holds the views of a media card row and swaps its artwork. Every lookup uses !!, so a layout
 * lacking one of these ids fails as soon as the holder is built. artJob is only stored here; the
 * holder never starts or cancels it.
 */
package app.launcher

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import dralalio.launcher.R
import kotlinx.coroutines.Job

/** The media card's views: title, artist, artwork and the play/pause button; artJob loads the artwork. */
class MediaViewHolder(itemView: View) : ItemHolder(itemView) {
    @JvmField val titleView: TextView = itemView.findViewById<TextView>(android.R.id.title)!!
    @JvmField val subtitleView: TextView = itemView.findViewById<TextView>(android.R.id.summary)!!
    @JvmField val artView: ImageView = itemView.findViewById<ImageView>(android.R.id.icon)!!
    @JvmField val playButton: ImageView = itemView.findViewById<ImageView>(R.id.action_play)!!
    @JvmField val playIcon: Drawable = ContextCompat.getDrawable(context, android.R.drawable.ic_media_play)!!
    @JvmField val pauseIcon: Drawable = ContextCompat.getDrawable(context, android.R.drawable.ic_media_pause)!!
    @JvmField var artJob: Job? = null

    /** Shows drawable as the artwork; fade cross-fades from the one shown before. */
    fun setArtwork(drawable: Drawable, fade: Boolean) {
        if (fade) {
            // With no current drawable, a transparent layer stands in as the start, so the new
            // artwork fades in from empty.
            val transition = TransitionDrawable(arrayOf(artView.drawable ?: ColorDrawable(Color.TRANSPARENT), drawable))
            transition.isCrossFadeEnabled = true
            artView.setImageDrawable(transition)
            // With cross-fade on, the old layer fades out over the 200 ms while the new one fades
            // in.
            transition.startTransition(200)
        } else {
            artView.setImageDrawable(drawable)
        }
    }
}
