/*
 * A callback that writes a value with the help of a context and may throw IOException.
 */
package app.launcher;

import java.io.IOException;

public interface IoBiConsumer<TValue, TContext> {
    void write(TValue value, TContext context) throws IOException;
}
