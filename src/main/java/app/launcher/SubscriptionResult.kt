package app.launcher

import android.widget.Toast
import dralalio.launcher.R

/** Controller of the purchase sheet: Pro cannot be bought here, so it tells the user the purchase was not completed. */
class SubscriptionResult(
    controllerContext: ControllerContext,
    vm: SubscriptionViewModel,
    val source: SubscriptionSource
) : BaseController<SubscriptionViewModel>(controllerContext, vm) {
    init {
        Toast.makeText(controllerContext.activity, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show()
    }
}
