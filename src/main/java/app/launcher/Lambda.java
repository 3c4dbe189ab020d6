package app.launcher;

/**
 * Kotlin's Lambda base class, under the name the decompiled code uses.
 */
public abstract class Lambda<R> extends kotlin.jvm.internal.Lambda<R> {
    public Lambda(int arity) {
        super(arity);
    }
}
