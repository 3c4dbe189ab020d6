package app.launcher

/**
 * Suspends until getBillingClient returns for this helper.
 */
suspend fun IapControllerImpl.loadBillingClient(helper: BillingHelper) {
    getBillingClient(helper)
}
