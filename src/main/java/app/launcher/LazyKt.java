package app.launcher;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin's LazyKt.lazy, under the name the decompiled code uses.
 */
public final class LazyKt {
    private LazyKt() {
    }

    /**
     * mode is the ordinal of the LazyThreadSafetyMode.
     */
    public static <T> Lazy<T> lazy(int mode, Function0<? extends T> initializer) {
        return ResultKt.lazy(mode, initializer);
    }
}
