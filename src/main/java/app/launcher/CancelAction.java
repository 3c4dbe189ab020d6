/*
 * A suspend lambda for a sheet's cancel button. invoke ignores the controller and view, builds a
 * fresh instance with the passed continuation and runs its body at once. The body rethrows a
 * failed result and then clears the sheet through the owner's navigation controller.
 */
package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/** A sheet's cancel button: takes the sheet away. */
public final class CancelAction extends SuspendLambda implements Function3 {
    public final AppComponent owner;

    public CancelAction(AppComponent owner, Continuation<? super CancelAction> completion) {
        // 3 is the lambda's arity, matching Function3.
        super(3, (Continuation) completion);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        return new CancelAction(this.owner, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.owner.navigationController.clearSheet(null, false, null);
        return Unit.INSTANCE;
    }
}
