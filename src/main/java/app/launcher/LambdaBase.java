package app.launcher;

/**
 * Kotlin's Lambda base class, under the name the decompiled code uses.
 */
public abstract class LambdaBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
