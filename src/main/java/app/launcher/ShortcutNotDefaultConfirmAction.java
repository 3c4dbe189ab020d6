package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/**
 * Handles the OK press on the shortcut-not-default sheet: opens the system setting for the default
 * home app, since shortcuts work only while this launcher is the default.
 */
public final class ShortcutNotDefaultConfirmAction extends SuspendLambda implements Function3 {
    public Object controller;

    public ShortcutNotDefaultConfirmAction(Continuation<? super ShortcutNotDefaultConfirmAction> completion) {
        // Arity 3: the controller, the pressed view and the continuation.
        super(3, (Continuation) completion);
    }

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        // Each press runs on a new copy bound to this controller.
        ShortcutNotDefaultConfirmAction action = new ShortcutNotDefaultConfirmAction((Continuation) continuation);
        action.controller = controller;
        // The body never suspends, so it runs to the end and returns Unit at once.
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in; a normal call passes Unit.
        ResultKt.throwOnFailure(result);
        // controller must be a SimpleSheetController, or the cast throws.
        Context context = ((SimpleSheetController) this.controller).getContext();
        try {
            context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(context, dralalio.launcher.R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
        }
        return Unit.INSTANCE;
    }
}
