/*
 * Copies a fixed text to the clipboard as a three-argument suspending callback for a sheet button.
 * invoke binds the pressing controller to a fresh copy, and invokeSuspend reads that controller's
 * context and sets the primary clip.
 */
package app.launcher;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/**
 * Handles a press on a sheet's copy button: puts the text on the clipboard.
 */
public final class CopyTextCallback extends SuspendLambda implements Function3 {
    public final String text;
    public Object controller;

    public CopyTextCallback(String text, Continuation<? super CopyTextCallback> completion) {
        // The 3 is the callback's arity, matching the controller, view and continuation that
        // invoke receives.
        super(3, (Continuation) completion);
        this.text = text;
    }

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        // Each press runs on a new copy bound to this controller.
        CopyTextCallback action = new CopyTextCallback(this.text, (Continuation) continuation);
        action.controller = controller;
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // controller must be a SimpleSheetController set by invoke before this runs; any other
        // type fails the cast.
        Context context = ((SimpleSheetController) this.controller).getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, this.text));
        return Unit.INSTANCE;
    }
}
