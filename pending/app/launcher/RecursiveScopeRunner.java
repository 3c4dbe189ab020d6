package app.launcher;

/**
 * Coroutine frame for a recursive scope; result stays COROUTINE_SUSPENDED until resumeWith stores
 * the outcome.
 */
public final class RecursiveScopeRunner<T, R> extends RecursiveScope<T, R> implements Resumable<R> {
    public Object result;
    public CoroutineFrame<? super RecursiveScope<?, ?>, Object, ? super Resumable<Object>, ? extends Object> block;
    public Object receiver;
    public Resumable<Object> completion;

    @Override
    public ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }

    public RecursiveScopeRunner(CoroutineFrame<? super RecursiveScope<T, R>, ? super T, ? super Resumable<? super R>, ? extends Object> coroutineFrame, T receiver) {
        super(null);
        this.block = (CoroutineFrame<? super RecursiveScope<?, ?>, Object, ? super Resumable<Object>, ? extends Object>)(CoroutineFrame)coroutineFrame;
        this.receiver = receiver;
        // The runner starts as its own completion; create() swaps in the caller's completion.
        this.completion = (Resumable<Object>)this;
        this.result = SuspensionMarker.COROUTINE_SUSPENDED;
    }

    @Override
    public void resumeWith(Object obj) {
        // Clearing completion marks the frame as resumed and the result as final.
        this.completion = null;
        this.result = obj;
    }

    @Override
    public Object create(T t, Resumable<? super R> completion) {
        this.completion = (Resumable<Object>)completion;
        this.receiver = t;
        return SuspensionMarker.COROUTINE_SUSPENDED;
    }
}
