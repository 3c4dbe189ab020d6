/*
 * Returns FlagSource's current value, unboxed as a long and narrowed to an int, so values outside
 * int range wrap.
 */
package app.launcher;

public final class ProcessorCountSupplier implements ResultProvider {
    public static final ResultProvider INSTANCE = new ProcessorCountSupplier();

    @Override
    public final Object compute() {
        return (int)(long)FlagSource.INSTANCE.current().value();
    }
}
