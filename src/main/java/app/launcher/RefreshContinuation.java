/*
 * Coroutine body taking three arguments that calls refresh on its view model and finishes with
 * Unit.
 */
package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class RefreshContinuation extends SuspendLambda implements Function3 {
    public final RefreshViewModel viewModel;

    public RefreshContinuation(RefreshViewModel viewModel, Continuation<? super RefreshContinuation> continuation) {
        super(3, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any refresh happens.
        ResultKt.throwOnFailure(result);
        viewModel.refresh();
        return Unit.INSTANCE;
    }

    // Runs the refresh right away instead of resuming through invokeSuspend
    @Override
    public Object invoke(Object scope, Object view, Object continuation) {
        // A new frame is built around the given continuation, and refresh runs on the calling
        // thread; Unit is returned directly, so the call completes without suspending.
        RefreshContinuation frame = new RefreshContinuation(viewModel, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        frame.viewModel.refresh();
        return unit;
    }
}
