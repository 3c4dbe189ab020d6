package app.launcher;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's ContinuationImpl base class, under the name the decompiled code uses.
 */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }
}
