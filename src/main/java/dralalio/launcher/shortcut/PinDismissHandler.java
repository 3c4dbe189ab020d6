package dralalio.launcher.shortcut;

import app.launcher.Function2;
import app.launcher.LambdaBase;
import app.launcher.DialogResult;
import app.launcher.SimpleSheetController;

import kotlin.Unit;

/**
 * Runs when the confirmation dialog closes by any means; finishes the activity unless the widget
 * path has asked it to stay for setup.
 */
public final class PinDismissHandler extends LambdaBase implements Function2 {
    public final AddItemActivity activity;

    public PinDismissHandler(AddItemActivity addItemActivity) {
        super(2);
        this.activity = addItemActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        SimpleSheetController activityScope = (SimpleSheetController) obj;
        DialogResult sheetResult = (DialogResult) obj2;
        AddItemActivity addItemActivity = this.activity;
        if (addItemActivity.finishOnDismiss) {
            addItemActivity.finish();
        }
        return Unit.INSTANCE;
    }
}
