package app.launcher

import android.content.Context
import android.view.View
import kotlin.coroutines.Continuation

/** The Sesame sheet's learn-more button: opens the help page on the integration. */
class LearnMoreListener(
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    /**
     * Opens the page with the clicked view's context and returns Unit at once, without suspending.
     */
    override fun invoke(sheet: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        PurchaseHelper.openUrl(view.context, "https://help.app.example/article/20-sesame-integration")
        return kotlin.Unit
    }
}
