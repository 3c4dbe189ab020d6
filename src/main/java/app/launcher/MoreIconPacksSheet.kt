/*
 * Sets up a SimpleSheetModel builder with a title, a small-image loader and a primary button. The
 * title is set at once. The image and button are lambdas handed to the builder, not run here. Each
 * lambda has the shape of a suspending callback, with a Continuation as its last argument.
 */
package app.launcher

import android.content.Intent
import android.net.Uri
import android.view.View
import dralalio.launcher.R

/** The sheet of the icon picker's "~more~" entry: its button searches the app store for icon packs. */
class MoreIconPacksSheet : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.button_more)
        builder.setSmallImage(true, object : Function3<SimpleSheetController, android.content.Context, kotlin.coroutines.Continuation<in android.graphics.drawable.Drawable>, Any?> {
            // Returns the drawable directly without suspending, so the continuation goes unused.
            override fun invoke(controller: SimpleSheetController, context: android.content.Context, continuation: kotlin.coroutines.Continuation<in android.graphics.drawable.Drawable>): Any? =
                ColorResolver.DrawableLoader.getDrawable(context, R.drawable.ic_get_app_24dp)
        })
        builder.setPositiveButtonWithSecondary(builder.context.getText(R.string.search_more_apps), null, null, true, false,
            object : Function3<SimpleSheetController, View, kotlin.coroutines.Continuation<in Unit>, Any?> {
                override fun invoke(controller: SimpleSheetController, view: View, continuation: kotlin.coroutines.Continuation<in Unit>): Any? {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon%20pack&c=apps"))
                    // With this flag, startActivity works even when the view's context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        // A failure is logged and the sheet stays as it was, for example when no
                        // app handles market: links.
                        logError(e, null)
                    }
                    // Unit is the callback's finished result, since it never suspends.
                    return Unit
                }
            })
    }
}
