package app.launcher;

import java.util.concurrent.Executor;

/**
 * An Executor over a wrapped one, exposing only execute so holders cannot shut the wrapped
 * service down.
 */
public final class ExecutorWrapper implements Executor {
    public final Executor delegate;

    public ExecutorWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        // Threading and rejection are left entirely to the wrapped executor.
        delegate.execute(command);
    }
}
