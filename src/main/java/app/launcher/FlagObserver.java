package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands each single bit of an onboarding-flag mask to a handler, lowest first. */
public final class FlagObserver {
    private FlagObserver() {
    }

    public static void observe(long mask, Function1<? super Long, Unit> handler) {
        // All 64 positions are checked, and bit 63 comes out negative. Mask 0b101 yields 1, then
        // 4.
        for (int i = 0; i < 64; i++) {
            long bit = 1L << i;
            if ((mask & bit) != 0) {
                handler.invoke(bit);
            }
        }
    }
}
