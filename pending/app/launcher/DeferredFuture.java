/*
 * Adapts a Job to the ListenableFuture interface: listener registration, get, isDone and cancel
 * all forward to a CompletionSource. The constructor registers a JobCompletionHandler on the job,
 * which links the job's completion to this future. isCancelled reads the source's state field
 * directly instead of calling a method on it.
 */
package app.launcher;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DeferredFuture<R> implements ListenableFuture<R> {
    public final CompletionSource<R> completion;
    public final Job job;

    /**
     * For example, mask 3 has bit 1 set and gets a new source, while mask 1 keeps the given one.
     * The handler is registered only after both fields are assigned, so it receives a fully built
     * future.
     */
    public DeferredFuture(Job job, CompletionSource completion, int mask) {
        // bit 1 of the mask asks for a fresh completion source
        completion = (mask & 2) != 0 ? new CompletionSource() : completion;
        this.job = job;
        this.completion = completion;
        ((AbstractJob) this.job).invokeOnCompletion(false, true, new JobCompletionHandler((DeferredFuture<Object>) this));
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        this.completion.addListener(listener, executor);
    }

    @Override
    public R get() throws InterruptedException {
        return this.completion.get();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.completion.get(timeout, unit);
    }

    @Override
    public boolean isDone() {
        return this.completion.isDone();
    }

    @Override
    public boolean isCancelled() {
        return this.completion.state instanceof FutureBase.Cancelled;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.completion.cancel(mayInterruptIfRunning);
    }
}
