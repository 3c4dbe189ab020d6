package app.launcher;

/** A configuration flag; nothing overrides flags at run time, so it reads as its default. */
public final class ConfigFlag<T> {
    private final T defaultValue;

    public ConfigFlag(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T value() {
        // Always the constructor's value; no override is consulted.
        return defaultValue;
    }
}
