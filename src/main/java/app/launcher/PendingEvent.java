package app.launcher;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/** A value for observers, with a flag that says it is still waiting to be handled. */
public class PendingEvent<T> extends MutableLiveData<T> {
    /**
     * Kept apart from the value, so it can be marked handled without clearing the value.
     */
    public final AtomicBoolean pending = new AtomicBoolean();
}
