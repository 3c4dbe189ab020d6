/*
 * Collects by wrapping the caller's collector with the current coroutine context and running the
 * concrete flow's emitting block through it.
 */
package app.launcher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

internal abstract class FlowBase<T> : Flow<T> {

    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // the concrete flow's block emits through the checked collector
            (this as SafeFlow<T>).block(safeCollector)
        } finally {
            // Runs in finally, so the release happens even when the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

}
