/*
 * One-argument Kotlin lambda that sets up the battery preference sheet builder. It sets a title,
 * full expansion on open, the preview layout, and toggle buttons bound to the preference key with
 * largeImage, then returns Unit.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class BatteryPreviewAction extends Lambda implements Callback {

    public final PreferenceSpec preference;
    public final boolean largeImage;

    public BatteryPreviewAction(PreferenceSpec prefsModel, boolean largeImage) {
        // Arity 1 tells the Lambda base class this function takes one argument.
        super(1);

        this.preference = prefsModel;
        this.largeImage = largeImage;
    }

    @Override
    public Object invoke(Object input) {
        SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) input;
        builder.setTitle(dralalio.launcher.R.string.pref_show_battery);
        builder.fullyExpandOnOpen = true;
        builder.setContentView(dralalio.launcher.R.layout.dialog_content_at_a_glance_preview,
                ContentStyle.preview);
        SimpleSheetModel.Builder.setProToggleButtonsDefault(builder, preference.getPreferenceKey(), largeImage, false,
                null, new BatterySettingHandler(preference), 12);
        return Unit.INSTANCE;
    }

}
