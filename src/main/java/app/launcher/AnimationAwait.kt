package app.launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Starts the animation and suspends until it ends (or is cancelled); cancelling the caller cancels the animation. */
suspend fun ViewPropertyAnimator.awaitAnimation() {
    suspendCancellableCoroutine<kotlin.Unit> { continuation ->
        continuation.invokeOnCancellation { cancel() }
        setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Cleared because the animator is reused; a later animation must not reach this
                // continuation.
                setListener(null)
                // A cancelled caller's continuation is no longer active, so the end that cancel()
                // triggers is skipped.
                if (continuation.isActive) continuation.resume(kotlin.Unit)
            }
        })
        // Started only after the listener is set, so the end cannot be missed.
        start()
    }
}
