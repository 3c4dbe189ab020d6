package app.launcher;

/**
 * Kotlin's Ref.LongRef, under the name the decompiled code uses; the code only names it as a
 * parameter type.
 */
public final class LongRef {
    private LongRef() {
    }
}
