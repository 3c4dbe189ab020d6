/*
 * A suspending block that returns the billing client's fetchAccount result as untyped Any?.
 */
package app.launcher

import kotlinx.coroutines.CoroutineScope

class FetchAccountCoroutine(
    val manager: PurchaseManager,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return manager.billingClient.fetchAccount()
    }
}
