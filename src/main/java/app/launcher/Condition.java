/*
 * Single-method check that callers query to learn whether something is currently enabled.
 */
package app.launcher;

public interface Condition {
    boolean isEnabled();
}
