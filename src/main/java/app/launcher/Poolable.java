package app.launcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A slot that an ObjectPool of owner type F hands out; the pool locks and unlocks it under the
 * pool's own lock.
 */
public abstract class Poolable<F> {
    /** Returned by unlock when no waiter needs resuming. */
    @SuppressWarnings("unchecked")
    public static final Continuation<Unit>[] EMPTY_ARRAY = new Continuation[0];

    /** Takes the slot for owner; false when it is already taken. */
    public abstract boolean tryLock(F owner);

    /** Frees the slot and returns the waiters to resume once the pool's lock is released. */
    public abstract Continuation<Unit>[] unlock(F owner);
}
