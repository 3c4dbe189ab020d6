package app.launcher;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's RestrictedSuspendLambda base class, under the name the decompiled code uses. R is never
 * used: the decompiled subclasses name this class raw, so its supertypes are raw too and can be
 * combined with a raw Function2.
 */
public abstract class RestrictedSuspendLambda<R> extends kotlin.coroutines.jvm.internal.RestrictedSuspendLambda {
    public RestrictedSuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
