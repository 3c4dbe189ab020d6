/*
 * Fills a simple sheet builder with an unknown-error title and a not-default message, an okay
 * button that runs ShortcutNotDefaultConfirmAction with null, and a cancel button.
 */
package app.launcher

import dralalio.launcher.R

object ShortcutNotDefaultAction : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.error_unknown)
        SimpleSheetModel.Builder.setMessageDefault(builder, R.string.error_shortcut_not_default, false, 2)

        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_okay, 0, 0, false, false, ShortcutNotDefaultConfirmAction(null), 30)
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
