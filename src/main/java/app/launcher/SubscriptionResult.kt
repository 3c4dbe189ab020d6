package app.launcher

/** Controller of the purchase sheet: it opens the Pro screen with the store's offers. */
class SubscriptionResult(
    controllerContext: ControllerContext,
    vm: SubscriptionViewModel,
    val source: SubscriptionSource
) : BaseController<SubscriptionViewModel>(controllerContext, vm) {
    init {
        // Runs once, as soon as the controller is created.
        vm.owner.deviceInfo.requestUpgrade(null, 1)
    }
}
