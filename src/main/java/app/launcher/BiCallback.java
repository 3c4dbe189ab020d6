package app.launcher;

/**
 * Two-argument function: receives two values and returns a result.
 */
public interface BiCallback<A, B, R> {
    /**
     * Takes the two values in order and returns one result.
     */
    R invoke(A first, B second);
}
