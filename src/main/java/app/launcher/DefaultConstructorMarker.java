package app.launcher;

/**
 * Kotlin's DefaultConstructorMarker, under the name the decompiled code uses: a parameter type of
 * synthetic constructors, always passed as null.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
