/*
 * Asks the controller for a billing client through the given connection helper.
 */
package app.launcher

suspend fun PurchaseController.loadBillingClient(helper: BillingConnection) {
    getBillingClient(helper)
}
