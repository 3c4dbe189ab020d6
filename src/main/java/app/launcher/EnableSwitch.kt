package app.launcher

import dralalio.launcher.R

/**
 * Sets the enable and disable buttons of a Pro setting, marked with the Pro badge. Without Pro
 * the setting can't be turned on, so only the disable side is offered.
 */
fun SimpleSheetModel.Builder.addEnableSwitch(
    deviceInfo: DeviceInfo,
    enabled: Boolean,
    onEnable: (SimpleSheetController) -> Unit,
    onDisable: (SimpleSheetController) -> Unit
) {
    showProBadge = true
    val onToggleChanged = BiCallback<SimpleSheetController, Boolean, Unit?> { controller, on ->
        if (on) onEnable(controller) else onDisable(controller)
        // The callback's result is not used, so it returns null.
        null
    }
    if (deviceInfo.isPro) {
        setToggleButtons(enabled, null, onToggleChanged)
    } else {
        // Without Pro, an enabled setting can only be disabled, and a disabled one can only be
        // kept off.
        setNegativeButton(
            if (enabled) R.string.button_disable else R.string.button_keep_disabled,
            EnableToggleAction(enabled, onToggleChanged, null, null)
        )
    }
}
