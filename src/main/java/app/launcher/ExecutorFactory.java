package app.launcher;

import java.util.concurrent.Executors;

/**
 * Provides an executor wrapper backed by a new single-thread executor.
 */
public final class ExecutorFactory implements app.launcher.Supplier {

    @Override
    public Object get() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }

    public static final class Holder {
        public static final ExecutorFactory instance = new ExecutorFactory();
    }
}
