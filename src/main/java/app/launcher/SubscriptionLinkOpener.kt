/*
 * Finds the user's pro subscription and opens the matching Play Store subscriptions page in a view
 * intent. The intent takes its launch options and source bounds from the anchor view when there is
 * one. A missing handling app shows a toast, and any other launch failure is reported.
 */
package app.launcher

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

class SubscriptionLinkOpener(private val deviceInfo: DeviceInfo, private val anchorView: View?) {

    suspend fun open() {
        // A direct link is only built when exactly one pro subscription purchase is found
        val activeSubSku = deviceInfo.purchaseSource.fetchPurchases().singleOrNull { purchase ->
            deviceInfo.productTypeOf(PurchaseHelper.getSku(purchase)) == ProductType.PRO_SUB
        }?.let(PurchaseHelper::getSku)

        val url = when {
            // A null or empty SKU falls back to the general subscriptions page; for example, two
            // pro subscription purchases make singleOrNull return null, so this page opens.
            activeSubSku.isNullOrEmpty() -> "https://play.google.com/store/account/subscriptions"
            else -> "https://play.google.com/store/account/subscriptions?sku=%s&package=dralalio.launcher".format(activeSubSku)
        }
        val context = deviceInfo.appComponent
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).also { intent ->
            intent.addLaunchFlags()
            // These are the anchor view's bounds, or null when there is no anchor view.
            intent.sourceBounds = anchorView?.let(ViewBounds::of)
            // Default options for the context are used whenever fromView yields null.
            val options = anchorView.let(LaunchOptions::fromView) ?: LaunchOptions.defaultOptions(context)
            try {
                context.startActivity(intent, options)
            } catch (e: ActivityNotFoundException) {
                // A missing app for the URL only shows this toast; the exception is not reported.
                ToastHelper.show(context, dralalio.launcher.R.string.error_app_not_available, context, 0)
            } catch (e: Exception) {
                ErrorReporter.report(context, dralalio.launcher.R.string.error_unknown, context, 0, e, null)
            }
        }
    }
}
