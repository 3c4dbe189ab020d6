package app.launcher;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

import dralalio.launcher.R;

/** A Pro setting; its upgrade button replaces the sheet with the Pro offer, which explains the setting with summaryRes. */
public final class SettingProFeature extends ProFeature {
    public final int summaryRes;

    public SettingProFeature(Context context, DeviceInfo deviceInfo, int summaryRes) {
        super(context, deviceInfo);
        this.summaryRes = summaryRes;
    }

    @Override
    public void showUpgrade(SimpleSheetController controller) {
        KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).showSimpleSheet(false, builder -> {
            builder.setTitle(R.string.purchase_pro_title);
            // summaryRes must name a string resource, or getText throws
            // Resources.NotFoundException.
            builder.setMessage(context.getText(summaryRes), false);
            builder.setNegativeButton(R.string.button_cancel, null);
            // The builder is a Kotlin function, so the Java lambda must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
    }
}
