package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands events raised inside the home screen's views to everyone listening. */
public class HomeEventBus {
    public final List<Callback<Object, ?>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Every listener gets every event in subscription order; a listener that throws stops the
     * rest.
     */
    public void dispatch(Object event) {
        for (Callback<Object, ?> listener : listeners) {
            listener.invoke(event);
        }
    }
}
