package app.launcher;

/**
 * Base of a closed set of stateless kinds; subclasses are singletons compared by reference.
 */
public abstract class StateBase {
    /**
     * The marker is never read; callers pass null.
     */
    public StateBase(ConstructorMarker marker) {
    }
}
