package app.launcher;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflected members accessible; each subclass chooses how.
 */
public abstract class AccessibleBase {
    /**
     * Called with each reflected member; the subclass decides how it is opened.
     */
    public abstract void apply(AccessibleObject accessibleObject);
}
