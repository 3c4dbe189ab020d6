package app.launcher

import android.view.View
import dralalio.launcher.R
import dralalio.launcher.widget.WidgetManager
import kotlin.coroutines.Continuation
import org.koin.java.KoinJavaComponent

/** The sheet that lets the widget take the screen's whole width (margin mode 1), once the user confirms; a widget that already does is offered nothing. */
class FillScreenTask(private val fillsScreen: Boolean, private val widget: WidgetTile) : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.app_options_widget_fill_screen)
        // When the widget already fills the screen, the sheet shows only the title and cancel.
        if (!fillsScreen) {
            builder.positiveButton(R.string.button_sure, object : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
                override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
                    // Margin mode 1 is the full-width mode. The manager is looked up when the
                    // button is pressed, not when the sheet is built.
                    KoinJavaComponent.get<WidgetManager>(WidgetManager::class.java).updateWidgetItem(widget, marginMode = 1)
                    return kotlin.Unit
                }
            })
        }
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
