package app.launcher;

import kotlin.coroutines.Continuation;

/**
 * The scope a deep-recursive block runs in; create starts it on a value with the caller's
 * completion.
 */
public abstract class RecursiveScope<T, R> {
    /**
     * The marker only tells this constructor apart; it is not read.
     */
    public RecursiveScope(ConstructorMarker marker) {
    }

    public abstract Object create(T value, Continuation<? super R> completion);
}
