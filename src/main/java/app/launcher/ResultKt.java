package app.launcher;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin's ResultKt.throwOnFailure and LazyKt.lazy, under the name the decompiled code uses.
 */
public final class ResultKt {
    private ResultKt() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /**
     * mode is the ordinal of the LazyThreadSafetyMode.
     */
    public static <T> Lazy<T> lazy(int mode, Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(LazyThreadSafetyMode.values()[mode], initializer);
    }

    public static <T> Lazy<T> lazyValue(int mode, Function0<? extends T> initializer) {
        return lazy(mode, initializer);
    }
}
