/*
 * Fills a simple sheet builder with a title, the shortcut's icon, a message naming the item's
 * label, a sure button and a cancel button, neither of which is given an action here.
 */
package app.launcher

import b.ShortcutItem
import dralalio.launcher.R

class ConfirmRemoveFavoriteAction(private val item: ShortcutItem) : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.app_options_shortcut_add)

        builder.largeImage = ShortcutIcon(item, null)

        val message = builder.context.getString(R.string.app_options_also_remove_from_favorites, item.label)
        builder.setMessage(message, false)

        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_sure, 0, 0, false, false, null, 62)
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
