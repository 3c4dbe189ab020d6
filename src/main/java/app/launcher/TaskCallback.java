package app.launcher;

/**
 * Work a TaskOwner hands over when its task runs.
 */
public interface TaskCallback {
    /**
     * Called with the owner whose task is running.
     */
    void run(TaskOwner owner);
}
