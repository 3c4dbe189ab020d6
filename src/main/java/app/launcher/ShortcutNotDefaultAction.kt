package app.launcher

import dralalio.launcher.R

/**
 * Fills an error sheet with an OK button that runs the confirm action and a Cancel button that
 * only dismisses.
 */
object ShortcutNotDefaultAction : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(sb: SimpleSheetModel.Builder) {
        sb.setTitle(R.string.error_unknown)
        SimpleSheetModel.Builder.setMessageDefault(sb, R.string.error_shortcut_not_default, false, 2)

        SimpleSheetModel.Builder.setPositiveButtonDefault(sb, R.string.button_okay, 0, 0, false, false, ShortcutNotDefaultConfirmAction(null), 30)
        sb.setNegativeButton(R.string.button_cancel, null)
    }
}
