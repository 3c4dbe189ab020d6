package app.launcher;

import org.koin.core.instance.SingleInstanceFactory;

/**
 * A singleton's instance factory (Koin's SingleInstanceFactory) registered in a module.
 */
public final class Binding {
    final SingleInstanceFactory<?> factory;

    /**
     * Package-private; it keeps the factory as given and creates no instance.
     */
    Binding(SingleInstanceFactory<?> factory) {
        this.factory = factory;
    }
}
