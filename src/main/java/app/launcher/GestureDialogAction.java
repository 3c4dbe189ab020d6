/*
 * Fills a sheet builder with the gesture navigation message and an okay button, and registers a
 * close callback that sets onboarding bit 4096 only when the sheet closes with the positive
 * result. Any other close leaves the bit clear, so the prompt bus can offer this prompt again.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The sheet explaining full-screen gestures on MIUI 12; confirming it marks that prompt done. */
public final class GestureDialogAction implements Function1<SimpleSheetModel.Builder, Unit> {
    public final OnboardingManager manager;

    public GestureDialogAction(OnboardingManager manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke(SimpleSheetModel.Builder builder) {
        SimpleSheetModel.Builder.setMessageDefault(builder, R.string.dialog_xiaomi_gesture_navigation_summary, false, 0);
        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_okay, 0, 0, false, false, null, 30);
        builder.setOnDialogClosed((controller, result) -> {
            if (result == DialogResult.POSITIVE) {
                manager.setFlag(4096L, true);
            }
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
