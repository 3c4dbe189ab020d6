package app.launcher;

/**
 * One-argument function: receives a value and returns a result.
 */
public interface Callback<P, R> {
    /**
     * P is the argument type and R the result type.
     */
    R invoke(P value);
}
