package app.launcher;

import com.google.android.gms.tasks.Task;

/** Told when a task completes; after cancel it passes nothing on. */
public interface CompletionListener<TResult> {
    /**
     * Called once the task finishes, whether it succeeded, failed or was cancelled.
     */
    void onComplete(Task<TResult> task);

    void cancel();
}
