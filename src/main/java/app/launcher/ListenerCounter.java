package app.launcher;

/** How many widget hosts sharing this counter are listening; the platform host stops at 0. */
public final class ListenerCounter {
    /**
     * A plain field with no locking, so every update has to happen on one thread.
     */
    public int value;
}
