/*
 * Retries refreshJwtAndAcknowledgePurchases on the IO dispatcher. It stops at the first success,
 * after six attempts, or at the second fatal error, then writes the outcome to the manager. The
 * counter, delay and fatal error count are Ref cells supplied by the caller, so their changes
 * outlive this run.
 */
package app.launcher

import dralalio.launcher.util.PVException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyLoopCoroutine(
    val counter: Ref.IntRef,
    val delay: Ref.LongRef,
    val fatalErrorsCount: Ref.IntRef,
    val manager: PurchaseManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var verificationSuccessful = false
        // up to six attempts, doubling the wait after each failure (capped at 16 seconds)
        for (attempt in 0 until 6) {
            try {
                Logger.debug("refreshJwtAndAcknowledgePurchases (attempt #$attempt)")
                // An exception other than PVException escapes here and skips the final state
                // update.
                withContext(Dispatchers.IO) {
                    manager.refreshJwtAndAcknowledgePurchases()
                }
                verificationSuccessful = true
                break
            } catch (e: PVException) {
                Logger.warn("Verification failed: $e")
                counter.element++
                if (e.isFatal) {
                    // A fatal error raises the wait to at least 6000 ms, so the following waits
                    // run 6 s, 12 s and 16 s.
                    if (delay.element < 6000L) {
                        delay.element = 6000L
                    }
                    // A second fatal error ends the run at once, with no sleep, as a failure.
                    if (++fatalErrorsCount.element >= 2) {
                        break
                    }
                }
                manager.lastError = e
                // After four failures in total, hasError is raised while retries continue.
                if (counter.element >= 4) {
                    manager.hasError = true
                    manager.notifyStateChanged()
                }
                // A reset clears hasError again, even if the counter check just set it.
                if (e.requiresReset) {
                    manager.isResetting = true
                    manager.hasError = true
                    manager.notifyStateChanged()
                    manager.session.reset()
                    manager.isResetting = false
                    manager.hasError = false
                    manager.notifyStateChanged()
                } else {
                    logError(e, null)
                }
            }
            kotlinx.coroutines.delay(delay.element)
            // Example: starting at 1000 ms, the waits are 1, 2, 4, 8, 16 and 16 s. A failed last
            // attempt still sleeps.
            delay.element = (delay.element * 2.0).toLong().coerceAtMost(16000L)
        }
        Logger.debug("finishing verification: verificationSuccessful=$verificationSuccessful")
        manager.isVerifying = false
        if (verificationSuccessful) {
            manager.lastError = null
        } else {
            manager.hasError = true
        }
        manager.notifyStateChanged()
    }
}
