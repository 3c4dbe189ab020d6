/*
 * Invoked as a callback on a simple sheet's builder, it sets the widget-selection title and then
 * the upgrade button built from the device info it was constructed with, and returns Unit.
 */
package app.launcher;

import kotlin.Unit;

/** The sheet telling that widgets in pop-ups need Pro, with the upgrade button. */
public final class EnableWidgetsTask implements Callback<SimpleSheetModel.Builder, Unit> {
    public final DeviceInfo deviceInfo;

    public EnableWidgetsTask(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Unit invoke(SimpleSheetModel.Builder builder) {
        builder.setTitle(dralalio.launcher.R.string.app_options_select_widget);
        SimpleSheetModel.Builder.setUpgradeButtonDefault(builder,
                new SettingProFeature(builder.context, deviceInfo, dralalio.launcher.R.string.pop_up_explanation_message), false, false, 6);
        return Unit.INSTANCE;
    }
}
