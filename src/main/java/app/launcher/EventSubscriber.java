package app.launcher;

import java.util.concurrent.Executor;

/**
 * Registers handlers for an event class, each to be run on the executor it names.
 */
public interface EventSubscriber {
    <T> void subscribe(Class<T> eventType, Executor executor, EventHandler<? super T> handler);
}
