/*
 * Holds one process-wide StartupStats instance, reached through get().
 */
package app.launcher;

/**
 * The process's start-up metrics.
 */
public final class StartupMetrics {
    private static final StartupMetrics INSTANCE = new StartupMetrics();

    public final StartupStats stats = new StartupStats();

    private StartupMetrics() {
    }

    public static StartupMetrics get() {
        return INSTANCE;
    }
}
