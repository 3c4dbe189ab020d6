package app.launcher;

/**
 * Loads what a key names and reports to the callback.
 */
public interface Loader {
    /**
     * Results go to callback rather than being returned.
     */
    void load(String key, RequestCallback callback, boolean value);
}
