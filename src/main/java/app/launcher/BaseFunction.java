package app.launcher;

/**
 * Kotlin's Lambda base class, under the name the decompiled code uses.
 */
public abstract class BaseFunction<R> extends kotlin.jvm.internal.Lambda<R> {
    public BaseFunction(int arity) {
        super(arity);
    }
}
