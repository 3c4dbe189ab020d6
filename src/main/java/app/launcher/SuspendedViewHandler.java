package app.launcher;

import android.view.View;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendedViewHandler extends SuspendLambda implements Function3
{
    public final UsageAnalyticsManager owner;

    public SuspendedViewHandler(UsageAnalyticsManager owner, Continuation<? super SuspendedViewHandler> continuation)
    {
        // Arity 3 matches invoke, which takes a scope, a view and a continuation.
        super(3, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object scope, Object view, Object continuation)
    {
        CoroutineScope lifecycleOwner = (CoroutineScope) scope;
        View view2 = (View) view;
        Continuation continuationArg = (Continuation) continuation;
        // Each invocation runs on a new instance, so nothing is shared between calls.
        SuspendedViewHandler suspendedViewHandler = new SuspendedViewHandler(owner, continuationArg);
        return suspendedViewHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // Rethrows if the resumed result carries a failure, before triggering the executor.
        ResultKt.throwOnFailure(result);
        owner.startUsageReport();

        return Unit.INSTANCE;
    }
}
