package app.launcher;

/**
 * Kotlin's Unit instance, under the name the decompiled code uses.
 */
public final class EmptyResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private EmptyResult() {
    }
}
