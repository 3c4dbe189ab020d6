package dralalio.launcher.util;

/**
 * Thrown when purchase verification fails; the flags tell the retry loop how to go on.
 */
public class PVException extends Exception {
    public final boolean isFatal;
    public final boolean requiresReset;

    /**
     * Both flags are final and independent, so all four combinations can be built.
     */
    public PVException(String message, boolean isFatal, boolean requiresReset) {
        super(message);
        this.isFatal = isFatal;
        this.requiresReset = requiresReset;
    }
}
