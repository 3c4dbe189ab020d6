// Stands in for Google Play billing's client: it never connects, so no sku details load and no purchase flow opens.
package app.launcher

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import dralalio.launcher.util.BRException

class BillingConnection {
    val isReady: Boolean
        get() = false

    fun connect() {}

    fun querySkuDetails(skus: List<String>): List<SkuDetails> = throw BRException("billing unavailable", false)

    fun launchBillingFlow(activity: Activity, details: SkuDetails, oldSku: String?): Unit = throw BRException("billing unavailable", false)
}
