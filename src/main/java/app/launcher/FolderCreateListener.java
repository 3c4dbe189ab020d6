package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/** Handles a press on the pop-up explanation's create button: tells the callback to open the page that picks the pop-up's apps. */
public final class FolderCreateListener extends SuspendLambda implements Function3 {
    public final LauncherContext context;
    public final Callback<Payload, kotlin.Unit> callback;

    public FolderCreateListener(LauncherContext context, Callback<Payload, kotlin.Unit> callback, Continuation<? super FolderCreateListener> completion) {
        super(3, (Continuation) completion);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object controller, Object view, Object continuation) {
        // Each call runs a new instance bound to the given continuation, so no state carries
        // between presses.
        return new FolderCreateListener(this.context, this.callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the callback runs.
        ResultKt.throwOnFailure(result);
        // EDIT_FEED is the payload that asks for the page that picks the pop-up's apps.
        this.callback.invoke(Payload.EDIT_FEED);
        return Unit.INSTANCE;
    }
}
