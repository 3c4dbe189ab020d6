/*
 * Coroutine body that ignores its scope and view arguments and starts a usage report on the owning
 * manager. Each invoke builds a new instance and runs its body at once, so it finishes without
 * suspending.
 */
package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class SuspendedViewHandler extends SuspendLambda implements Function3
{
    public final UsageAnalyticsManager owner;

    public SuspendedViewHandler(UsageAnalyticsManager owner, Continuation<? super SuspendedViewHandler> continuation)
    {
        super(3, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object scope, Object view, Object continuation)
    {
        return new SuspendedViewHandler(owner, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // A failed result is rethrown before any report starts.
        ResultKt.throwOnFailure(result);
        owner.startUsageReport();

        return Unit.INSTANCE;
    }
}
