package dralalio.launcher.util;

/**
 * Thrown when a request to the app's server fails; isServerUnavailable marks a server outage.
 */
public class ServerConnectionException extends Exception {
    public final boolean isServerUnavailable;

    /**
     * false leaves the failure unmarked as an outage; the flag is final.
     */
    public ServerConnectionException(String message, boolean isServerUnavailable) {
        super(message);
        this.isServerUnavailable = isServerUnavailable;
    }
}
