package app.launcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null-safe equals (Intrinsics.areEqual), under the name the decompiled code uses.
 */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
