package app.launcher;

/** The wall clock the launcher stamps its rows and records with. */
public final class Clock {
    private Clock() {
    }

    public static long timestampNow() {
        // Wall time, which can jump when the system clock is reset.
        return System.currentTimeMillis();
    }
}
