/*
 * Memberless interface; its type parameter must implement SelfBound of itself.
 */
package app.launcher;

public interface SelfBound<T extends Object & app.launcher.SelfBound<T>> {
}
