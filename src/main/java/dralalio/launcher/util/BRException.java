package dralalio.launcher.util;

/**
 * Thrown when a billing request gets an error response; isRetryable says whether to try again.
 */
public class BRException extends Exception {
    public final boolean isRetryable;

    /**
     * isRetryable is fixed here; callers read the public final field.
     */
    public BRException(String message, boolean isRetryable) {
        super(message);
        this.isRetryable = isRetryable;
    }
}
