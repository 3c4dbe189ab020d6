package app.launcher;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/** Hands a failed task's exception to the handler's listener, if the handler still has one. */
public final class ListenerDispatch implements Runnable {
    public final TaskCompletionHandler<?> handler;
    public final Task<?> task;

    public ListenerDispatch(TaskCompletionHandler<?> handler, Task<?> task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        OnFailureListener listener;
        // Reads the listener under the handler's lock, so that a listener cleared on another
        // thread is seen as null.
        synchronized (handler.lock) {
            listener = handler.listener;
        }
        // Called outside the lock, like the handler's own check.
        if (listener != null) {
            listener.onFailure(task.getException());
        }
    }
}
