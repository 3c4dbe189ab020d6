/*
 * A suspend lambda that cancels the job held by its adapter and finishes with Unit. Each
 * invocation goes through create, which builds a fresh instance bound to the same adapter and the
 * new completion, then runs it at once.
 */
package app.launcher;

import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda;
import kotlin.jvm.functions.Function2;

// Coroutine body that cancels the adapter's job.
public final class CleanupCoroutine extends RestrictedSuspendLambda implements Function2 {
    public final AppOptionsAdapter adapter;

    public CleanupCoroutine(AppOptionsAdapter appOptionsAdapter, Continuation<? super CleanupCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.adapter = appOptionsAdapter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the job is cancelled only after a successful
        // resume.
        Checks.throwOnFailure(result);
        adapter.job.cancel();
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // The scope argument is cast but not kept, because create uses only the completion and the
        // adapter.
        return ((CleanupCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CleanupCoroutine(this.adapter, (Continuation) completion);
    }
}
