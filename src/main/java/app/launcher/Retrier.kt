package app.launcher

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/** Runs a block until it returns, waiting after each failure: 1 s, doubled each time up to a minute. */
object Retrier {
    suspend fun <T> withRetries(block: suspend () -> T): T {
        var wait = 1000L
        while (true) {
            try {
                return block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.warn("retrying after: $e")
                delay(wait)
                // The waits run 1, 2, 4, 8, 16 and 32 s, then 60 s from the seventh failure on.
                wait = (wait * 2).coerceAtMost(60_000L)
            }
        }
    }
}
