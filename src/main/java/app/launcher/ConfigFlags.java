package app.launcher;

/** The app's configuration flags. */
public final class ConfigFlags {
    /**
     * Reads 0, as ConfigFlag has no run-time override.
     */
    public static final ConfigFlag<Long> longFlag = new ConfigFlag<>(0L);

    private ConfigFlags() {
    }
}
