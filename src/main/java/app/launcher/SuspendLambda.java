package app.launcher;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's SuspendLambda base class for Java subclasses. R is never used: the subclasses name this
 * class raw, so its supertypes are raw too and can be combined with a raw Function2 or
 * Function3 (Kotlin's own class is a Function<Object>, which a raw Function2 clashes with).
 */
public abstract class SuspendLambda<R> extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        // completion is the continuation resumed when the lambda finishes.
        super(arity, completion);
    }
}
