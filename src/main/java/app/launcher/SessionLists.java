package app.launcher;

import java.util.Collections;
import java.util.List;

/**
 * The shared immutable empty list, under the names its callers use for their defaults.
 */
@SuppressWarnings("rawtypes")
public final class SessionLists {
    public static final List EMPTY = Collections.emptyList();
    public static final List EMPTY_LIST = EMPTY;
    public static final List empty = EMPTY;
    /** No startup initializers to run first. */
    public static final List modules = EMPTY;
    /** No child bindings. */
    public static final List children = EMPTY;
    /** No sessions until a controller publishes its own. */
    public static final List defaultSessions = EMPTY;
    /** No secondary types for a binding. */
    public static final List SCOPE = EMPTY;

    private SessionLists() {
    }
}
