package app.launcher;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/** Hands a failed task's exception to the handler's listener, if the handler still has one. */
public final class ListenerDispatch implements Runnable {
    public final TaskCompletionHandler<?> handler;
    public final Task<?> task;

    /**
     * mask and marker come from the decompiled default-argument call and are not used.
     */
    public ListenerDispatch(TaskCompletionHandler<?> handler, Task<?> task, int mask, Object marker) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        OnFailureListener listener;
        synchronized (handler.lock) {
            listener = handler.listener;
        }
        // Called outside the lock, like the handler's own check.
        if (listener != null) {
            listener.onFailure(task.getException());
        }
    }
}
