package app.launcher;

/**
 * Receives the outcome of one loader request for the context that made it.
 */
public class RequestCallback {
    /**
     * The party that made the request and is answered through this callback.
     */
    public final RequestContext context;

    public RequestCallback(RequestContext context) {
        this.context = context;
    }
}
