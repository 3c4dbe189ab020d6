package b;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null-safe equals (Intrinsics.areEqual), under the name the decompiled code uses.
 */
public final class Equality {
    private Equality() {
    }

    public static boolean compute(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
