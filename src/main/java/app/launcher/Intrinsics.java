package app.launcher;

/**
 * Kotlin's Intrinsics null-safe equals, under the name the decompiled code uses.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
