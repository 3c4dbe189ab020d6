package app.launcher;

/** The wall clock, in milliseconds. */
public final class TimeSource {
    public static final TimeSource INSTANCE = new TimeSource();

    private TimeSource() {
    }

    public static long now() {
        // Wall time, so it jumps when the device clock is changed.
        return System.currentTimeMillis();
    }
}
