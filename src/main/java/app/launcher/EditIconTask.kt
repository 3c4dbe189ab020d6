package app.launcher

import dralalio.launcher.R
import org.koin.java.KoinJavaComponent

/** The sheet for editing an item's icon or name, a Pro feature: it offers Pro. */
object EditIconTask : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.app_options_edit_icon_or_name)
        val deviceInfo = KoinJavaComponent.get<DeviceInfo>(DeviceInfo::class.java)
        SimpleSheetModel.Builder.setUpgradeButtonDefault(builder, SettingProFeature(builder.context, deviceInfo, R.string.app_options_edit_icon_or_name), false, false, 6)
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
