/*
 * Shared singleton that takes a provider from ServiceHolder's instance and returns that provider's
 * computed result.
 */
package app.launcher;

public final class DefaultFactory implements ResultProvider {
    public static final ResultProvider instance = new DefaultFactory();

    @Override
    public final Object compute() {
        return ServiceHolder.holder.instance.compute().compute();
    }
}
