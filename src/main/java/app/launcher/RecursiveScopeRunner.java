/*
 * Continuation that holds a recursive block, its current receiver and the continuation to resume.
 * Result starts as COROUTINE_SUSPENDED and stays so until resumeWith stores a value and clears
 * completion. create only swaps in a new receiver and completion and reports suspension, leaving
 * the caller to run the block. Its context is empty, so resumption happens on whichever thread
 * calls resumeWith.
 */
package app.launcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

public final class RecursiveScopeRunner<T, R> extends RecursiveScope<T, R> implements Continuation<R> {
    public Object result;
    public Function3<? super RecursiveScope<?, ?>, Object, ? super Continuation<Object>, ? extends Object> block;
    public Object receiver;
    public Continuation<Object> completion;

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RecursiveScopeRunner(Function3<? super RecursiveScope<T, R>, ? super T, ? super Continuation<? super R>, ? extends Object> coroutineFrame, T receiver) {
        super(null);
        this.block = (Function3<? super RecursiveScope<?, ?>, Object, ? super Continuation<Object>, ? extends Object>)(Function3)coroutineFrame;
        this.receiver = receiver;
        // At first the runner is its own completion, so the outermost result lands in resumeWith.
        this.completion = (Continuation<Object>)this;
        // The suspended marker means no result has arrived yet.
        this.result = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public void resumeWith(Object result) {
        // A null completion marks the run as finished.
        this.completion = null;
        this.result = result;
    }

    @Override
    public Object create(T value, Continuation<? super R> completion) {
        // Does not invoke the block; it records where to resume and the next value to process.
        this.completion = (Continuation<Object>)completion;
        this.receiver = value;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
