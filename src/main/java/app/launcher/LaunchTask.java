/*
 * A zero-argument function object that, when invoked, starts a coroutine in the adapter's scope
 * running a LaunchBlock for the stored item. It returns Unit right away without waiting for that
 * coroutine to finish.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchTask extends Lambda implements ValueProducer {
    public final AppOptionsAdapter adapter;
    public final AppOptionsAdapter.Item item;

    public LaunchTask(AppOptionsAdapter adapter, AppOptionsAdapter.Item item) {
        // The 0 passed to Kotlin's Lambda is the function's arity, matching invoke taking no
        // arguments.
        super(0);
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public Object invoke() {
        BuildersKt.launch(adapter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchBlock(this.item, adapter, null));
        return Unit.INSTANCE;
    }
}
