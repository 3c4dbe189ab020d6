/*
 * Builds the sheet that flips which icon the floating button shows by writing the icon type key
 * that FabHolder.current reads (default 1, the item's icon). The constructor flag says which type
 * is on now.
 */
package app.launcher

import android.view.View
import dralalio.launcher.R
import kotlin.coroutines.Continuation

/** The sheet that switches the floating button between the launcher's icon (type 2) and the item's icon (type 1). */
class FabIconTask(private val adapter: AppOptionsAdapter, private val useNiagaraIcon: Boolean) : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.app_option_fab_use_niagara_icon)
        builder.positiveButton(if (useNiagaraIcon) R.string.button_disable else R.string.button_sure, object : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
            override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
                // With the launcher's icon on, the press stores 1, otherwise 2, so each confirm
                // switches to the other type; the label above reads disable or sure to match.
                adapter.preferences.edit().putInt("dralalio.launcher.key.FAB_ICON_TYPE", if (useNiagaraIcon) 1 else 2).apply()
                return kotlin.Unit
            }
        })
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
