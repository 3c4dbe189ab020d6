/*
 * Zero-argument producer whose every invoke returns a new AtomicBoolean starting false, so no two
 * calls share a flag.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Lambda;

public final class FlagProvider extends Lambda implements ValueProducer {
    public static final FlagProvider INSTANCE = new FlagProvider();

    public FlagProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new AtomicBoolean();
    }
}
