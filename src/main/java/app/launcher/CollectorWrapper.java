/*
 * Forwards each value emitted into a flow to a wrapped collector and passes the coroutine
 * suspension marker back unchanged.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorWrapper<T> implements FlowCollector<T>
{
    public final FlowCollector<T> delegate;

    public CollectorWrapper(FlowCollector<? super T> delegate)
    {
        this.delegate = (FlowCollector<T>) delegate;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> completion)
    {
        Object result = delegate.emit(value, completion);
        // A delegate result other than the suspension marker is replaced with Unit, so callers
        // only ever see the marker or Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
