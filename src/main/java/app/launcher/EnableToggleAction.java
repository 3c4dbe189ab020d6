/*
 * Works like the other toggle action with the branch inverted. When the captured enabled flag is
 * true it reports onToggleChanged(controller, FALSE); otherwise it calls onToggle(controller).
 * invoke copies the action with the pressed sheet's controller and completion, ignores the view
 * argument and runs the body synchronously.
 */
package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class EnableToggleAction extends SuspendLambda implements Function3 {
    public final Callback<SimpleSheetController, Unit> onToggle;
    public final BiCallback<SimpleSheetController, Boolean, Unit> onToggleChanged;
    public final boolean enabled;
    /**
     * Holds the controller only for the running copy; the template built in the Builder keeps it
     * null.
     */
    public Object scope;

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        SimpleSheetController sheetController = (SimpleSheetController) controller;
        Continuation completion = (Continuation) continuation;
        final EnableToggleAction action = new EnableToggleAction(this.enabled, this.onToggleChanged, this.onToggle, completion);
        action.scope = sheetController;
        Object unit = Unit.INSTANCE;
        // The body runs to completion inline, so invoke returns Unit whichever callback ran, and
        // also when both callbacks are null.
        action.invokeSuspend(unit);
        return unit;
    }

    public EnableToggleAction(boolean enabled, BiCallback<? super SimpleSheetController, ? super Boolean, Unit> onToggleChanged, Callback<? super SimpleSheetController, Unit> onToggle, Continuation<? super EnableToggleAction> completion) {
        super(3, (Continuation) completion);
        this.enabled = enabled;
        this.onToggleChanged = (BiCallback<SimpleSheetController, Boolean, Unit>) onToggleChanged;
        this.onToggle = (Callback<SimpleSheetController, Unit>) onToggle;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SimpleSheetController controller = (SimpleSheetController) this.scope;
        if (this.enabled) {
            if (this.onToggleChanged != null) {
                this.onToggleChanged.invoke(controller, Boolean.FALSE);
            }
        } else {
            if (this.onToggle != null) {
                this.onToggle.invoke(controller);
            }
        }
        return Unit.INSTANCE;
    }
}
