package app.launcher;

/**
 * Kotlin's Function marker interface, under the name the decompiled code uses.
 */
public interface FunctionBase<R> extends kotlin.Function<R> {
}
