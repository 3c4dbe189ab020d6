// Stands in for the billing service: the store returns only the purchases a test's own call puts in store; none otherwise, so the licence stays unpaid (pro locked).
package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps the purchase list from billing: the skus of the store's purchases. */
class PurchaseController {
    @Volatile
    var purchases: List<String> = emptyList()
        private set
    @Volatile
    var started = false
        private set
    private var initialized = false
    private var lastRefresh = 0L

    fun initialize() {
        initialized = true
    }

    /** Asks billing for the purchases again; without force at most once an hour. */
    fun refresh(force: Boolean) {
        check(initialized)
        val now = System.currentTimeMillis()
        if (!force && now - lastRefresh < 3_600_000L) return
        lastRefresh = now
        purchases = store.flatMap { it.skus }
    }

    fun start() {
        started = true
        if (lastRefresh == 0L) refresh(false)
    }

    /** The store's purchases. */
    suspend fun fetchPurchases(): List<com.android.billingclient.api.Purchase> = store.toList()

    /** The billing client once it is connected; the stand-in client never connects, so it comes back not ready. */
    suspend fun getBillingClient(helper: BillingConnection): BillingConnection = withContext(Dispatchers.IO) {
        helper.connect()
        helper
    }

    suspend fun refreshAndWait(force: Boolean) = withContext(Dispatchers.IO) { refresh(force) }

    companion object {
        /** The store's purchases on this device: only a test's own call adds one. */
        @JvmField
        val store = java.util.concurrent.CopyOnWriteArrayList<com.android.billingclient.api.Purchase>()
    }
}
