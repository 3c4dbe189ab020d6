package app.launcher;

import kotlin.coroutines.Continuation;

/**
 * Owner of a suspending call whose saved state is a ContinuationState.
 */
public abstract class ContinuationOwner {
    /**
     * Runs the suspending call from the state held by continuation; returns its result, or the
     * suspension marker when it suspends again.
     */
    public abstract Object resume(Continuation<?> continuation);

    /**
     * Forwards to owner's resume; owner must not be null.
     */
    public static Object resumeWith(ContinuationOwner owner, Continuation<?> continuation) {
        return owner.resume(continuation);
    }
}
