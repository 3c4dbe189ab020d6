package app.launcher;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Subscriptions are grouped by event class; each handler maps to the executor it asked to be
 * called on.
 */
public class EventBus implements EventSubscriber, EventPublisher {
    public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> listenersByType = new HashMap();

    public EventBus(Executor executor) {
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> handler) {
        if (!this.listenersByType.containsKey(cls)) {
            this.listenersByType.put(cls, new ConcurrentHashMap<>());
        }
        this.listenersByType.get(cls).put((EventHandler<Object>) handler, executor);
    }

    public Queue<Event<?>> pendingEvents = new ArrayDeque();
}
