/*
 * A Runnable that holds a finished step's message and duration and writes them out when run.
 */
package app.launcher;

/**
 * Logs a start-up step with the milliseconds it took.
 */
public final class StartupLog implements Runnable {
    private final StartupLogger logging;
    private final long elapsed;
    private final String message;

    public StartupLog(StartupLogger logging, long elapsed, String message) {
        this.logging = logging;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        // For example, "Load in 12 ms".
        logging.log(message + " in " + elapsed + " ms");
    }
}
