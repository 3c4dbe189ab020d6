package app.launcher;

public interface CoroutineScope {

    /**
     * Supplies the context that this scope's work runs under.
     */
    CoroutineContext getCoroutineContext();
}
