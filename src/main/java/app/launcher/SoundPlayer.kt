/*
 * Wraps MediaPlayer's listener-based playback of a raw resource in one suspending call on
 * AuthHolder.dispatcher, resuming once playback completes or setup throws.
 */
package app.launcher

import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Build
import androidx.annotation.RawRes
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

// Plays the raw resource and suspends until playback completes or fails to start.
suspend fun MediaPlayer.playRawResource(resources: Resources, @RawRes resId: Int) = withContext(AuthHolder.dispatcher) {
    suspendCancellableCoroutine<Unit> { cont ->
        reset()
        // Playback starts only after asynchronous preparation finishes.
        setOnPreparedListener { start() }
        // Resetting before resuming leaves the player reusable for the next call.
        setOnCompletionListener {
            reset()
            cont.resume(Unit)
        }
        // Cancellation stops and resets the player so it halts instead of finishing playback.
        cont.invokeOnCancellation {
            stop()
            reset()
        }
        try {
            resources.openRawResourceFd(resId).use { afd ->
                if (Build.VERSION.SDK_INT >= 24) {
                    setDataSource(afd)
                } else {
                    // Before API 24, the offset and length select this resource's slice of the
                    // file.
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                }
            }
            prepareAsync()
        } catch (e: IllegalStateException) {
            logError(e, "MediaPlayer playback failed")
            reset()
            cont.resume(Unit)
        }
    }
}
