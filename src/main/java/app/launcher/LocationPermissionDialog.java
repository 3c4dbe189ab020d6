package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The sheet shown in place of a location lookup while the network is down. */
public final class LocationPermissionDialog implements Function1<SimpleSheetModel.Builder, Unit> {
    public static final LocationPermissionDialog INSTANCE = new LocationPermissionDialog();

    @Override
    public Unit invoke(SimpleSheetModel.Builder builder) {
        builder.setTitle(R.string.pref_weather);
        SimpleSheetModel.Builder.setMessageDefault(builder, R.string.error_no_network, false, 0);
        // Only a positive okay button is set; the sheet offers no retry.
        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_okay, 0, 0, false, false, null, 30);
        return Unit.INSTANCE;
    }
}
