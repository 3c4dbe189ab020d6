package app.launcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null-safe equals (Intrinsics.areEqual), still called by the token check in LauncherUtils.
 */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise the result is first.equals(second).
        return Intrinsics.areEqual(first, second);
    }
}
