package app.launcher

/** Runs a block again when it throws, up to three tries in all; the last failure is thrown on. */
object Retrier {
    suspend fun <T> withRetries(block: suspend () -> T): T {
        var attempt = 1
        while (true) {
            try {
                return block()
            } catch (e: Exception) {
                if (attempt++ >= 3) throw e
            }
        }
    }
}
