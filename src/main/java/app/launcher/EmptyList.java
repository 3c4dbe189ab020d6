package app.launcher;

import java.util.List;

/**
 * Kotlin's shared empty list, under the name the decompiled code uses.
 */
public final class EmptyList {
    @SuppressWarnings("rawtypes")
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();

    private EmptyList() {
    }
}
