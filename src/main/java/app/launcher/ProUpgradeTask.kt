package app.launcher

import dralalio.launcher.R

/** The sheet that offers Pro for the floating button's swipe-up action, a Pro page. */
class ProUpgradeTask(private val deviceInfo: DeviceInfo) : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.app_option_fab_swipe_up_action)
        // The title and the Pro feature use the same string, so the sheet and the offer name the
        // same action.
        SimpleSheetModel.Builder.setUpgradeButtonDefault(builder, SettingProFeature(builder.context, deviceInfo, R.string.app_option_fab_swipe_up_action), false, false, 6)
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
