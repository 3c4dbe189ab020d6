package app.launcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands in a root shell and reports their results.
 */
public final class RootShell {
    /** Runs shell jobs off the calling thread. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private RootShell() {
    }

    /** Told the result of a shell job once it has run. */
    public interface ResultCallback {
        /**
         * Receives what the job produced, such as a Request with its exit code.
         */
        void onStatusChecked(Result result);
    }

    /** What a shell job produced. */
    public abstract static class Result {
    }
}
