package app.launcher;

/** Gives the configuration flag currently in use. */
public final class FlagSource {
    public static final FlagSource INSTANCE = new FlagSource();

    private FlagSource() {
    }

    public ConfigFlag<Long> current() {
        // Always the same long flag; no other flag is ever returned.
        return ConfigFlags.longFlag;
    }
}
