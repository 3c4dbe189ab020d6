package app.launcher;

/**
 * The process's start-up metrics.
 */
public final class KoinMetrics {
    private static final KoinMetrics INSTANCE = new KoinMetrics();

    public final KoinStats stats = new KoinStats();

    private KoinMetrics() {
    }

    public static KoinMetrics get() {
        return INSTANCE;
    }
}
