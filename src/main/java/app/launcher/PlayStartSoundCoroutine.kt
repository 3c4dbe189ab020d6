/*
 * Plays the cf_start raw resource on the given MediaPlayer, suspending until playRawResource
 * returns.
 */
package app.launcher

import android.media.MediaPlayer
import dralalio.launcher.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

suspend fun playStartSound(player: MediaPlayer, floatingButton: FloatingActionButton) {
    // The button is used only to supply its Resources.
    val resources = floatingButton.resources
    player.playRawResource(resources, R.raw.cf_start)
}
