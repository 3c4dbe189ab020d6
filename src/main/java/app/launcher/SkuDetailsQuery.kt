package app.launcher

import com.android.billingclient.api.SkuDetails
import dralalio.launcher.util.BRException

/** The store's details of skus (null ones left out); strict fails when one is missing. */
fun DeviceInfo.queryDetails(skus: List<String?>, strict: Boolean): List<SkuDetails> {
    val ids = skus.filterNotNull()
    val details = client.querySkuDetails(ids)
    // Only counts are compared, so the error does not say which sku is missing.
    if (strict && details.size < ids.size) {
        throw BRException("sku details missing", false)
    }
    return details
}
