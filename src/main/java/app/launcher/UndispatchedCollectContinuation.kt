/*
 * Runs the suspending action once on the given chip.
 */
package app.launcher

import com.google.android.material.chip.Chip

suspend fun undispatchedCollectContinuation(predicate: suspend (Chip) -> Unit, next: Chip) {
    predicate(next)
}
