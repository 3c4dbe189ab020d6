package b;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Dispatchers for work off the main thread. */
public final class WorkerDispatchers {
    /**
     * The shared Default pool, which is sized for CPU work rather than blocking I/O.
     */
    public static final CoroutineDispatcher background = Dispatchers.getDefault();

    private WorkerDispatchers() {
    }
}
