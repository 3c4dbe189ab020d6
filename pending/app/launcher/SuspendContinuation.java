/*
 * Continuation for SuspendBlock.invoke that stores the resume result, a spilled value and the
 * state label. Each resumption calls invoke again with this object, so the state machine continues
 * from the recorded label.
 */
package app.launcher;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public Object spilledValue;
    public int label;
    public final SuspendBlock block;

    public SuspendContinuation(SuspendBlock block, Continuation<? super SuspendContinuation> completion) {
        super((Continuation) completion);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return SuspendBlock.invoke(this.block, null, null, this);
    }
}
