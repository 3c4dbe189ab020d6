package app.launcher;

/**
 * Kotlin's Ref.BooleanRef, under the name the decompiled code uses: a mutable boolean shared with
 * a lambda.
 */
public final class BooleanRef {
    public boolean value;
}
