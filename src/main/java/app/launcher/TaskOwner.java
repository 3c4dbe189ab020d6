package app.launcher;

/**
 * Owner of deferred work, such as an ExcludeUpdateTask, that is run on whichever executor takes it.
 */
public class TaskOwner {
    public static void runCallback(TaskOwner owner, TaskCallback callback) {
        // Runs on the calling thread; no executor is involved here.
        callback.run(owner);
    }
}
