package app.launcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote config service, which can't be had here: each key answers the value last
 * set for it, or null while none was set.
 */
public class RemoteConfig {
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final List<OnboardingFlagHandler> listeners = new CopyOnWriteArrayList<>();

    public Object get(String key) {
        return values.get(key);
    }

    /** The value as a list of strings, or null when it is not one. */
    public List<String> getStringList(String key) {
        Object value = values.get(key);
        return value instanceof List ? (List<String>) value : null;
    }

    public void set(String key, Object value) {
        values.put(key, value);
        for (OnboardingFlagHandler listener : listeners) {
            listener.onAppStart();
        }
    }

    public Object getValue(String key) {
        return get(key);
    }

    public Long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** The list of whole numbers set for key, or defaultValue. */
    @SuppressWarnings("unchecked")
    public List<Integer> getIntList(String key, List<Integer> defaultValue) {
        Object value = values.get(key);
        return value instanceof List ? (List<Integer>) value : defaultValue;
    }

    /** Adds a listener told each time new values are set. */
    public void addListener(OnboardingFlagHandler listener) {
        listeners.add(listener);
    }
}
