/*
 * Lets a producer complete its TaskImpl only once, with a result or with an exception; any later
 * attempt returns false. The token constructor also adds a success listener to the token's pending
 * task through CallbackExecutors.DEFAULT.
 */
package app.launcher;

import java.util.Objects;

public class CompletionSource<TResult> {

    public final TaskImpl<TResult> task = new TaskImpl<>();

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public boolean trySetException(Exception exception) {
        Objects.requireNonNull(task);
        Validation.checkNotNull(exception, "Exception must not be null");
        // Checking and setting complete under task.lock means that of two racing callers only the
        // first stores its exception and returns true.
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are flushed after the lock is released.
        task.listenerQueue.flush(task);
        return true;
    }

    public CompletionSource(CancelToken token) {
        CancelToken cancelListener = new CancelToken(this);
        CancelListenerAdapter listener = new CancelListenerAdapter(cancelListener);
        TaskImpl tokenTask = (TaskImpl) token.pendingTask;
        Objects.requireNonNull(tokenTask);
        tokenTask.addOnSuccessListener(CallbackExecutors.DEFAULT, listener);
    }

    public CompletionSource() {}

}
