package app.launcher;

import android.view.View;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Reflection;
import org.koin.core.context.GlobalContext;

/** The update sheet's update button: opens the store page (or the download page) of the launcher. */
public final class UpdateButtonAction extends SuspendLambda implements Function3 {
    public Object view;

    public UpdateButtonAction(Continuation<? super UpdateButtonAction> completion) {
        super(3, (Continuation) completion);
    }

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        // Each press runs on a new copy bound to the pressed view.
        UpdateButtonAction action = new UpdateButtonAction((Continuation) continuation);
        action.view = view;
        // Runs to completion at once; the result is always Unit, never a suspension.
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Resolved from Koin on every press; fails when no UpdateChecker is defined.
        UpdateChecker checker = GlobalContext.INSTANCE.get().get(Reflection.getOrCreateKotlinClass(UpdateChecker.class), null, null);
        // The view argument must be a View.
        checker.openUpdatePage((View) this.view);
        return Unit.INSTANCE;
    }
}
