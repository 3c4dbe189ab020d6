package app.launcher;

import kotlin.reflect.KClass;

/**
 * Kotlin's Reflection class-reference lookup, under the name the decompiled code uses.
 */
public final class Reflection {
    private Reflection() {
    }

    public static KClass<?> getOrCreateKotlinClass(Class<?> type) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type);
    }
}
