package app.launcher

import dralalio.launcher.R

/**
 * Fills an error sheet with an OK button that runs the confirm action and a Cancel button that
 * only dismisses.
 */
object ShortcutNotDefaultAction : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(sb: SimpleSheetModel.Builder) {
        sb.setMessageRes(R.string.error_unknown)
        sb.setDetailRes(R.string.error_shortcut_not_default)

        sb.setPositiveButton(R.string.button_okay, onClick = ShortcutNotDefaultConfirmAction(null))
        sb.setNegativeButton(R.string.button_cancel, null)
    }
}
