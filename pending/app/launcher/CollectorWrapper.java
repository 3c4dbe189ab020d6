package app.launcher;

/**
 * Adapts a collector of a supertype to this element type and reports either suspension or
 * completion.
 */
public final class CollectorWrapper<T> implements FlowCollector<T>
{
    public final FlowCollectorImpl<T> delegate;

    public CollectorWrapper(FlowCollectorImpl<? super T> delegate)
    {
        this.delegate = (FlowCollectorImpl<T>) delegate;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> $completion)
    {
        Object result = delegate.emit(value, $completion);
        // Any non-suspended result is replaced by Unit, so callers never see the delegate's own
        // return value.
        Object outcome = result == SuspendState.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        return outcome;
    }
}
