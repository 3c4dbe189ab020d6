package app.launcher;

/**
 * Handles the events of type T that it was subscribed to.
 */
public interface EventHandler<T> {
}
