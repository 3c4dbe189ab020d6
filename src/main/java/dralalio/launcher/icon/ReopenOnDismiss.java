/*
 * The apply dialog's close callback. It finishes the activity only while finishOnDismiss still
 * holds true; the apply action clears that flag before finishing the activity itself, so the
 * activity is not finished twice.
 */
package dralalio.launcher.icon;

import app.launcher.DialogResult;
import app.launcher.SimpleSheetController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** Runs when the apply dialog closes: finishes the activity unless the apply button already did. */
public final class ReopenOnDismiss extends Lambda implements Function2 {
    public final Ref.BooleanRef finishOnDismiss;
    public final ApplyIconPackActivity activity;

    public ReopenOnDismiss(Ref.BooleanRef finishOnDismiss, ApplyIconPackActivity activity) {
        super(2);
        this.finishOnDismiss = finishOnDismiss;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object controller, Object result) {
        SimpleSheetController sheetController = (SimpleSheetController) controller;
        DialogResult dialogResult = (DialogResult) result;
        // finishOnDismiss is a Ref.BooleanRef shared with the apply action, so a change made there
        // is seen here.
        if (finishOnDismiss.element) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
