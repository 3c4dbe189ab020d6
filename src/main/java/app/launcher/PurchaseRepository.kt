package app.launcher

import android.content.Context
import com.android.billingclient.api.Purchase
import java.util.concurrent.CopyOnWriteArrayList

/** The stored purchases, kept in step with the store by sync; listeners hear when they changed. */
class PurchaseRepository(val context: Context, val dao: PurchaseDao) {
    val logger = DebugLog
    private val listeners = CopyOnWriteArrayList<Runnable>()
    // Tokens the listeners have already been told about.
    private val announced = HashSet<String>()

    fun addListener(listener: Runnable) {
        listeners.add(listener)
    }

    /** The flag bits the store's data gives: 0x01 purchased, 0x02 acknowledged, 0x40 auto-renewing. */
    fun flagsFor(purchase: Purchase): Int {
        var flags = 0
        // Any other purchase state leaves bit 0x01 clear, so the row counts as pending.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) flags = flags or 1
        if (purchase.isAcknowledged) flags = flags or 2
        if (purchase.isAutoRenewing) flags = flags or 0x40
        return flags
    }

    /** True while the listeners have not been told about this stored purchase. */
    fun needsRefresh(purchase: Purchase2): Boolean = synchronized(announced) { purchase.token !in announced }

    /** Tells the listeners that the stored purchases changed. */
    fun refresh() {
        val tokens = try {
            dao.getAll().map { it.token }
        } catch (e: android.database.SQLException) {
            logException(e)
            emptyList()
        }
        // Tokens are only ever added, so a deleted purchase stays announced.
        synchronized(announced) { announced.addAll(tokens) }
        // Runs outside the lock, so a listener can call needsRefresh without waiting on it.
        for (listener in listeners) listener.run()
    }

    fun logException(e: Throwable) = Logger.logException(e)
}

/** The sku of a store purchase (one sku per purchase). */
val Purchase.sku: String
    get() = skus.first()

/** True when the stored row is this store purchase. */
fun Purchase.matches(stored: Purchase2): Boolean = purchaseToken == stored.token
