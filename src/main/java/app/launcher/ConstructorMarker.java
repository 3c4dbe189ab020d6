package app.launcher;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Marker parameter type of synthetic constructors, always passed as null; also holds small checks.
 */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }

    /**
     * Throws error when value is null; an error that is not unchecked is wrapped in an
     * IllegalStateException.
     */
    public static void checkState(Object value, Throwable error) {
        if (value != null) {
            return;
        }
        // Unchecked errors are thrown as they are, so callers can catch the original type.
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        throw new IllegalStateException(error);
    }

    /** A new main-thread scope with a supervisor job, for a controller's work while it is attached. */
    public static CoroutineScope createScope() {
        kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.MainScope();
        // Adapts MainScope's context to the CoroutineScope type returned here.
        return scope::getCoroutineContext;
    }

    /**
     * A set of the elements in array order, for membership tests.
     */
    public static <T> Collection<T> collectionOf(T[] elements) {
        // Duplicates keep only their first place; membership tests take constant time.
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
