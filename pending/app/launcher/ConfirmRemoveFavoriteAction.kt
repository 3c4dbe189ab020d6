package app.launcher

import dralalio.launcher.R

/**
 * Builds a confirmation sheet showing the shortcut's icon and a positive label that includes the
 * item's label.
 */
class ConfirmRemoveFavoriteAction(private val item: ShortcutItem) : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(sb: SimpleSheetModel.Builder) {
        sb.setMessageRes(R.string.app_options_shortcut_add)

        sb.setLargeImage(false, ShortcutIcon(item, null))

        val btnLabel = sb.context.getString(R.string.app_options_also_remove_from_favorites, item.label)
        sb.setPositiveButtonText(btnLabel, false)

        sb.setPositiveButton(R.string.button_sure)
        sb.setNegativeButton(R.string.button_cancel, null)
    }
}
