/*
 * Holds two parallel arrays of the given size, values and ThreadContextElement callbacks, for an
 * owner CoroutineContext, plus an int index that starts at zero.
 */
package app.launcher;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class ArgumentBuffer {

    public final Object[] values;

    public final ThreadContextElement<Object>[] callbacks;

    public final CoroutineContext owner;

    public int index;

    public ArgumentBuffer(CoroutineContext owner, int size) {
        this.owner = owner;
        values = new Object[size];
        callbacks = new ThreadContextElement[size];
    }

}
