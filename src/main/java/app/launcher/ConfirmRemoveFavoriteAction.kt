package app.launcher

import b.ShortcutItem
import dralalio.launcher.R

/**
 * Builds a confirmation sheet showing the shortcut's icon and a positive label that includes the
 * item's label.
 */
class ConfirmRemoveFavoriteAction(private val item: ShortcutItem) : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(sb: SimpleSheetModel.Builder) {
        sb.setTitle(R.string.app_options_shortcut_add)

        sb.largeImage = ShortcutIcon(item, null)

        val btnLabel = sb.context.getString(R.string.app_options_also_remove_from_favorites, item.label)
        sb.setMessage(btnLabel, false)

        SimpleSheetModel.Builder.setPositiveButtonDefault(sb, R.string.button_sure, 0, 0, false, false, null, 62)
        sb.setNegativeButton(R.string.button_cancel, null)
    }
}
