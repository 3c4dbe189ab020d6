package app.launcher;

import android.content.Context;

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

    /** The remote config values the bus also answers for, e.g. feature flags for the purchase screen. */
    public final RemoteConfig config = new RemoteConfig();

    // The content controllers attached to the bus (added in attachToBus, removed in detachFromBus).
    public final java.util.List<BusListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public EventBus(Executor executor) {
    }

    /** The bus as start-up loads it, before any subscriber is there. */
    public EventBus(Context context) {
    }

    /** The config value for key as text, or null while the remote config has none. */
    public String get(String key) {
        Object value = config.get(key);
        return value == null ? null : value.toString();
    }

    /** The config value for key as the remote config holds it, or null. */
    public Object getValue(String key) {
        return config.getValue(key);
    }

    /** The config value for key as a number, or null while it has none. */
    public Long getLong(String key) {
        return config.getLong(key);
    }

    /** The config value for key as a flag; null while it has none or it is not true or false. */
    public Boolean getFlag(String key) {
        Object value = config.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value == null ? null : value.toString();
        return "true".equals(text) ? Boolean.TRUE : "false".equals(text) ? Boolean.FALSE : null;
    }

    @Override
    public synchronized <T> void subscribe(Class<T> eventType, Executor executor, EventHandler<? super T> handler) {
        if (!this.listenersByType.containsKey(eventType)) {
            this.listenersByType.put(eventType, new ConcurrentHashMap<>());
        }
        this.listenersByType.get(eventType).put((EventHandler<Object>) handler, executor);
    }

    public Queue<Event<?>> pendingEvents = new ArrayDeque();
}
