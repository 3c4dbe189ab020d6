// Stands in for Google Play billing's client: it connects at once, offers the sku details that a run or test puts in offers, and a launched purchase flow ends with nothing bought.
package app.launcher

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import dralalio.launcher.util.BRException
import java.util.concurrent.ConcurrentHashMap

class BillingConnection {
    @Volatile
    var isReady: Boolean = false
        private set

    fun connect() {
        isReady = true
    }

    /** The offers among skus; a client not yet connected fails, and may be retried. */
    fun querySkuDetails(skus: List<String>): List<SkuDetails> {
        if (!isReady) throw BRException("billing not connected", true)
        return skus.mapNotNull { offers[it] }
    }

    /** The user leaves the store's purchase flow: nothing is bought. */
    fun launchBillingFlow(activity: Activity, details: SkuDetails, oldSku: String?) {
        if (!isReady) throw BRException("billing not connected", true)
    }

    companion object {
        /** The store's offers, by sku. */
        @JvmField
        val offers = ConcurrentHashMap<String, SkuDetails>()
    }
}
