package dralalio.launcher.util;

/**
 * Thrown when a token's device id claim does not match this device.
 */
public class DIDException extends Exception {

    /**
     * A fixed message and no cause; neither id is kept.
     */
    public DIDException() {
        super("device id mismatch");
    }
}
