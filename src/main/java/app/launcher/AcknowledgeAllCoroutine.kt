/*
 * Marks the pending purchases through the manager's billing client, then acknowledges every
 * purchase in the second list, one at a time, with adjusted flags.
 */
package app.launcher

import kotlinx.coroutines.CoroutineScope

class AcknowledgeAllCoroutine(
    val manager: PurchaseManager,
    val pendingPurchases: List<Purchase2>,
    val purchases: List<Purchase2>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.billingClient.markPending(pendingPurchases)
        // Example: flags 0x30 become 0x2F.
        for (purchase in purchases) {
            // clear bit 0x10 and set bits 0x1, 0x2, 0x4 and 0x8
            manager.billingClient.acknowledgePurchase(
                    purchase.token,
                    purchase.flags and 0x10.inv() or 1 or 2 or 8 or 4)
        }
    }
}
