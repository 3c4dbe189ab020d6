package app.launcher;

public final class NoOpThrowableHandler extends ThrowableHandler {
    @Override
    public final void addSuppressed(Throwable target, Throwable exception) {
        // Intentionally ignores the exception.
    }
}
