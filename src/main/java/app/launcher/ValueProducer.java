/*
 * No-argument Kotlin function type whose invoke() yields a value of type R.
 */
package app.launcher;

public interface ValueProducer<R> extends kotlin.jvm.functions.Function0<R> {
    R invoke();
}
