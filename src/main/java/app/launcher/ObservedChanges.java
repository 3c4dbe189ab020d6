package app.launcher;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether an observed content change has arrived since the flag was last cleared. */
public final class ObservedChanges {
    /**
     * Atomic so reading and clearing the flag can be one step across threads.
     */
    public static final AtomicBoolean changed = new AtomicBoolean();

    private ObservedChanges() {
    }
}
