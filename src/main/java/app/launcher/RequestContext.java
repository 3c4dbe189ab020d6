package app.launcher;

/**
 * The party that issues a loader request and is answered through its RequestCallback.
 */
public interface RequestContext {
}
