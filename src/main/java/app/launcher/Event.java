package app.launcher;

/**
 * An event of payload type T, queued on an EventBus until its handlers run.
 */
public class Event<T> {
}
