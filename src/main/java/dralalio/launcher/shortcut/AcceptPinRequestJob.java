/*
 * Carries out a pending pin request when the pin sheet's OK button is pressed, working on the
 * request and flags held by the AddItemActivity. invoke builds a new job bound to the same
 * activity and calls invokeSuspend directly with Unit, so the body runs on the caller's thread
 * instead of being dispatched as a coroutine. A shortcut request is accepted if still valid, its
 * addition is handed to a coroutine in the host's scope, and the user is sent to this app's home
 * screen. A widget request instead keeps the activity open and starts a setup coroutine.
 */
package dralalio.launcher.shortcut;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.Bundle;

import app.launcher.AddPinnedShortcutJob;
import app.launcher.LauncherUtils;
import app.launcher.PinSetupBlock;
import app.launcher.ShortcutHost;
import app.launcher.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;

import dralalio.launcher.util.SwitchCaseException;

import java.util.Objects;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Arity 3 matches the dialog, view and continuation arguments that invoke receives from the
 * sheet's button.
 */
public final class AcceptPinRequestJob extends SuspendLambda implements Function3 {
    public final AddItemActivity activity;

    public AcceptPinRequestJob(AddItemActivity addItemActivity, Continuation<? super AcceptPinRequestJob> continuation) {
        super(3, (Continuation) continuation);
        this.activity = addItemActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj is a failed Result; the Unit passed by invoke goes straight through.
        ResultKt.throwOnFailure(obj);
        switch (this.activity.pinRequest.getRequestType()) {
            case LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT:
                ShortcutHost pinSession = this.activity.getLauncherContext().getContextHolder();
                LauncherApps.PinItemRequest pinRequest = this.activity.pinRequest;
                // Throws NullPointerException before the request is touched if the launcher
                // context has no holder.
                Objects.requireNonNull(pinSession);
                // A request the system no longer considers valid is not accepted; the user only
                // sees an error toast.
                if (!pinRequest.isValid()) {
                    LauncherUtils.showErrorToast(new RuntimeException("Pin request invalid"), pinSession.context, null, 2);
                } else {
                    pinRequest.accept();
                    // The addition runs in the host's scope rather than this activity's lifecycle
                    // scope, and is started only after accept.
                    BuildersKt.launch(pinSession.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddPinnedShortcutJob(pinSession, pinRequest, null));
                }
                // Returns to this app's home screen whether or not the shortcut was accepted; the
                // custom animation only fades the outgoing screen.
                this.activity.startActivity(
                        new Intent(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_HOME)
                                .setPackage(this.activity.getPackageName())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        ActivityOptions.makeCustomAnimation(
                                        this.activity,
                                        0, android.R.anim.fade_out)
                                .toBundle());
                break;
            case LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET:
                // Clearing this stops PinDismissHandler from finishing the activity when the sheet
                // closes, so the widget setup can carry on in it.
                this.activity.finishOnDismiss = false;
                this.activity.savedState = new Bundle();
                // The launcher context itself serves as the coroutine scope here.
                BuildersKt.launch(this.activity.getLauncherContext(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PinSetupBlock(this.activity, null));
                break;
            default:
                // onCreate keeps only shortcut and widget requests, so this branch guards against
                // any other type.
                throw new SwitchCaseException(this.activity.pinRequest.getRequestType());
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object dialog, Object view, Object continuation) {
        // The dialog and view arguments are ignored; each press makes a fresh job with the given
        // continuation.
        AcceptPinRequestJob acceptPinRequestJob = new AcceptPinRequestJob(this.activity, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        acceptPinRequestJob.invokeSuspend(unit);
        return unit;
    }
}
