/*
 * Works as a suspend lambda: invoke makes a fresh instance bound to the given completion and runs
 * its body at once. The body never suspends. It loads the stats synchronously and stores them in
 * the view model's cache, so the whole load runs on whatever dispatcher started the coroutine.
 */
package app.launcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Reloads today's usage stats into the cache, as a coroutine of the view model's scope. */
public final class UsageStatsRequest extends SuspendLambda implements Function2 {
    public final CalendarViewModel viewModel;

    public UsageStatsRequest(CalendarViewModel viewModel) {
        this(viewModel, null);
    }

    private UsageStatsRequest(CalendarViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public Continuation<Unit> create(Object scope, Continuation completion) {
        return new UsageStatsRequest(viewModel, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((UsageStatsRequest) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed result handed in is rethrown before any loading happens.
        ResultKt.throwOnFailure(result);
        viewModel.cacheStore.info = viewModel.cacheStore.load();
        return Unit.INSTANCE;
    }
}
