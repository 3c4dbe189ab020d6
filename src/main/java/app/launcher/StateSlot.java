/*
 * Tracks whether a pooled slot is taken through the volatile _state field. tryLock claims the slot
 * only while _state is null and sets it to SlotStates.ALLOCATED; unlock sets it back to null and
 * returns EMPTY_ARRAY. Both methods cast their argument to StateOwner, so any other type throws
 * ClassCastException.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StateSlot extends app.launcher.Poolable<Object> {
    public volatile Object _state = null;
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateSlot.class, Object.class, "_state");

    // Takes the slot if it is still free.
    @Override
    public boolean tryLock(Object replacedStateObject) {
        StateOwner descriptor = (StateOwner) replacedStateObject;
        if (_state != null) {
            return false;
        }
        _state = SlotStates.ALLOCATED;
        return true;
    }

    @Override
    public Continuation<Unit>[] unlock(Object replacedStateObject) {
        StateOwner descriptor = (StateOwner) replacedStateObject;
        _state = null;
        return EMPTY_ARRAY;
    }
}
