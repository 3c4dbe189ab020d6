package app.launcher;

/**
 * Kotlin's Function3 (the shape of a two-argument suspend function), under the name the
 * decompiled code uses.
 */
public interface CoroutineFrame<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
