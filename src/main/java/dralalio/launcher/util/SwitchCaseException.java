package dralalio.launcher.util;

/**
 * Thrown when a switch or when meets a value that none of its branches handles.
 */
public class SwitchCaseException extends RuntimeException {

    /**
     * String concatenation prints a null value as "null" rather than throwing.
     */
    public SwitchCaseException(Object value) {
        super("Unhandled case: " + value);
    }
}
