package app.launcher;

/**
 * Kotlin's Function0, under the name the decompiled code uses.
 */
public interface NoArgFunction<R> extends kotlin.jvm.functions.Function0<R> {
}
