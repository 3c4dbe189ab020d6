/*
 * Runs one of two toggle callbacks when its sheet button is pressed, and the captured enabled flag
 * picks which one. invoke copies the action with the given controller and completion, then runs
 * its body at once. When enabled is false the body reports onToggleChanged(controller, TRUE);
 * otherwise it calls onToggle(controller). A null callback is skipped.
 */
package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class DisableToggleAction extends SuspendLambda implements Function3 {
    public final Callback<SimpleSheetController, Unit> onToggle;
    public final BiCallback<SimpleSheetController, Boolean, Unit> onToggleChanged;
    public final boolean enabled;
    /**
     * Set only on the copy that invoke makes; on the template instance built by the Builder it
     * stays null.
     */
    public Object controller;

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        SimpleSheetController sheetController = (SimpleSheetController) controller;
        Continuation completion = (Continuation) continuation;
        // Each press gets a new instance, so the template's own fields are never written and the
        // same action can handle repeated presses.
        final DisableToggleAction action = new DisableToggleAction(this.enabled, this.onToggleChanged, this.onToggle, completion);
        action.controller = sheetController;
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public DisableToggleAction(boolean enabled, BiCallback<? super SimpleSheetController, ? super Boolean, Unit> onToggleChanged, Callback<? super SimpleSheetController, Unit> onToggle, Continuation<? super DisableToggleAction> completion) {
        super(3, (Continuation) completion);
        this.enabled = enabled;
        this.onToggleChanged = (BiCallback<SimpleSheetController, Boolean, Unit>) onToggleChanged;
        this.onToggle = (Callback<SimpleSheetController, Unit>) onToggle;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // invoke passes Unit.INSTANCE, which is not a failure result, so on that path this never
        // throws.
        ResultKt.throwOnFailure(result);
        SimpleSheetController controller = (SimpleSheetController) this.controller;
        if (!this.enabled) {
            if (this.onToggleChanged != null) {
                this.onToggleChanged.invoke(controller, Boolean.TRUE);
            }
        } else {
            if (this.onToggle != null) {
                this.onToggle.invoke(controller);
            }
        }
        return Unit.INSTANCE;
    }
}
