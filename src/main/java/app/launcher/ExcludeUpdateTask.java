/*
 * Defers a call to TaskOwner.runCallback with the stored owner and callback until an executor runs
 * this task.
 */
package app.launcher;

public class ExcludeUpdateTask implements Runnable {
    public final TaskOwner owner;
    public final TaskCallback callback;

    public ExcludeUpdateTask(TaskOwner owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        TaskOwner.runCallback(this.owner, this.callback);
    }
}
