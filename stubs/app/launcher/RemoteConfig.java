package app.launcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote config service, which can't be had here: each key answers the value last
 * set for it, or null while none was set.
 */
public class RemoteConfig {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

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
    }
}
