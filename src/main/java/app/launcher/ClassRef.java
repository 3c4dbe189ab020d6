package app.launcher;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Kotlin's class-reference lookup (Reflection.getOrCreateKotlinClass), under the name the
 * decompiled code uses.
 */
public final class ClassRef {
    private ClassRef() {
    }

    public static KClass<?> of(Class<?> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
