package app.launcher;

/**
 * The publishing side of an event bus.
 */
public interface EventPublisher {
}
