package app.launcher;

/**
 * Kotlin's Intrinsics null-safe equals, still called by PurchasesResult.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    /**
     * True when both are null or first.equals(second); a null argument never throws.
     */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
