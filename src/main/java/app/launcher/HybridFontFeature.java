package app.launcher;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

import dralalio.launcher.R;

/** The hybrid font mode as a Pro feature; its upgrade button replaces the sheet with the Pro offer. */
public final class HybridFontFeature extends ProFeature {

    public HybridFontFeature(Context context, DeviceInfo deviceInfo) {
        super(context, deviceInfo);
    }

    @Override
    public void showUpgrade(SimpleSheetController controller) {
        KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).showSimpleSheet(false, builder -> {
            builder.setTitle(R.string.purchase_pro_title);
            builder.setMessage(context.getText(R.string.font_hybrid_summary_mode), false);
            builder.setNegativeButton(R.string.button_cancel, null);
            return kotlin.Unit.INSTANCE;
        });
    }
}
