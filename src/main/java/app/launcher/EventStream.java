package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/** Hands each emitted event, on the emitting thread, to every listener in the list. */
public class EventStream<T> {
    public final List<Callback<? super T, Unit>> listeners = new CopyOnWriteArrayList<>();

    public void emit(T event) {
        for (Callback<? super T, Unit> listener : listeners) {
            listener.invoke(event);
        }
    }
}
