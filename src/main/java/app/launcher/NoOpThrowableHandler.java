/*
 * Overrides the platform addSuppressed hook so suppressed exceptions are dropped and the target is
 * left unchanged.
 */
package app.launcher;

public final class NoOpThrowableHandler extends kotlin.internal.PlatformImplementations {
    @Override
    public final void addSuppressed(Throwable target, Throwable exception) {
        // Intentionally ignores the exception.
    }
}
