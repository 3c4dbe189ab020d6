/*
 * Forwards a failed Task to an OnFailureListener on the given executor. Successful or cancelled
 * tasks are ignored. cancel() clears the listener under the lock, so completions that arrive
 * afterward dispatch nothing.
 */
package app.launcher;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompletionHandler<TResult> implements CompletionListener<TResult> {
    public final Object lock;
    public final Executor executor;
    /**
     * Written by cancel() and read by onComplete only while holding lock.
     */
    @GuardedBy("mLock")
    @Nullable
    public OnFailureListener listener;

    public TaskCompletionHandler(Executor executor, OnFailureListener listener) {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // A task that is neither successful nor cancelled has failed; only that case reaches the
        // listener.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        // The listener is checked under the lock, but the dispatch happens after the lock is
        // released, so the executor is never called while holding it.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new ListenerDispatch(this, task));
    }
}
