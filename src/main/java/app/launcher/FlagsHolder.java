package app.launcher;

/** Process-wide layout flags set by the home activity. */
public final class FlagsHolder {
    // Whether the layout direction is right to left.
    public static boolean isRtl;

    /**
     * Never instantiated; isRtl stays false until the home activity sets it.
     */
    private FlagsHolder() {
    }
}
