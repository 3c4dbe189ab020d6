package dralalio.launcher.util;

/**
 * Thrown when a signed token fails its issuer, format or signature check.
 */
public class SIException extends Exception {

    public SIException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Bit 2 of defaults leaves the cause at its default, null.
     */
    public SIException(String message, Throwable cause, int defaults) {
        // Same mask as the field says: defaults 6 or 2 pass a null cause, 4 or 1 keep it.
        this(message, (defaults & 2) != 0 ? null : cause);
    }
}
