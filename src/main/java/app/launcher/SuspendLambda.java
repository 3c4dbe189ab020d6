package app.launcher;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's SuspendLambda base class, under the name the decompiled code uses. R is never used:
 * the decompiled subclasses name this class raw, so its supertypes are raw too and can be combined
 * with a raw Function2 or CoroutineFrame.
 */
public abstract class SuspendLambda<R> extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
