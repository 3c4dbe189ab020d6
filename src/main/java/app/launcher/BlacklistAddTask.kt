package app.launcher

import dralalio.launcher.R
import kotlin.coroutines.Continuation

/** The sheet that hides an app from the app list once the user confirms. */
class BlacklistAddTask(private val item: BaseShortcutItem, private val launcherContext: LauncherContext) : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        // The title is the app's label, so the user sees which app will be hidden.
        builder.setTitle(item.label)
        builder.setMessage(builder.context.getText(R.string.app_options_app_list_blacklist_add), false)
        // Confirming closes the options sheet below too (mask 22 keeps clearsPreviousDialog).
        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_sure, 0, 0, true, false, object : Function3<SimpleSheetController, android.view.View, Continuation<*>, Any?> {
            override fun invoke(controller: SimpleSheetController, view: android.view.View, continuation: Continuation<*>): Any? {
                // The app is added only when the button is tapped, not when the sheet is built.
                launcherContext.repository.blacklist().add(item)
                return kotlin.Unit
            }
        }, 22)
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
