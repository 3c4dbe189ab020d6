package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/**
 * Handles a press on an upgrade button: opens the Pro offer of the button's feature.
 */
public final class UpgradeButtonAction extends SuspendLambda implements Function3 {
    public final ProFeature.UpgradeButton button;
    public Object scope;

    public UpgradeButtonAction(ProFeature.UpgradeButton button, Continuation<? super UpgradeButtonAction> completion) {
        super(3, (Continuation) completion);
        // Shared by every copy that invoke makes.
        this.button = button;
    }

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        // Each press runs on a new copy bound to this controller.
        UpgradeButtonAction action = new UpgradeButtonAction(this.button, (Continuation) continuation);
        action.scope = controller;
        // Returns Unit at once; nothing here suspends.
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The controller argument must be a SimpleSheetController, or the cast throws.
        this.button.feature.showUpgrade((SimpleSheetController) this.scope);
        return Unit.INSTANCE;
    }
}
