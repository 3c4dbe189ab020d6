package dralalio.launcher.util;

/**
 * Thrown when an entity cannot be built or looked up from the data it was given.
 */
public class EntityException extends RuntimeException {

    public EntityException(String message) {
        super(message);
    }

    /**
     * Bit 2 of defaults leaves the cause at its default, null.
     */
    public EntityException(String message, Throwable cause, int defaults) {
        // Only defaults & 2 is read: 3 or 2 drops the cause, 1 or 0 keeps it.
        super(message, (defaults & 2) != 0 ? null : cause);
    }
}
