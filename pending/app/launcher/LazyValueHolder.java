/*
 * Holder that subscribes to a deferred provider's source as soon as it is built, starting with an
 * initial state, an empty listener list and a fresh publisher. The provider must be a
 * DeferredProvider or the constructor's cast throws.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class LazyValueHolder {
    public volatile ResultCallback lazyState;
    public volatile Publisher publisher;
    public final List<Listener> listeners;
    public final Provider<Value> upstream;

    public LazyValueHolder(Provider<Value> provider) {
        this.upstream = provider;
        this.lazyState = new InitialState();
        this.listeners = new ArrayList<>();
        this.publisher = new BuildersKt();
        final var subscriber = new Subscriber(this);
        final var deferred = (DeferredProvider) provider;
        final ValueSource current = deferred.source;
        // Deliver the source now if it is already there, otherwise chain the subscriber to the pending handler.
        if (current != Unset.INSTANCE) {
            subscriber.accept(current);
        } else {
            ValueSource ready = null;
            ValueSource latest;
            // Reading source again under the provider's lock covers a source set between the first
            // check and chaining; the handler is replaced only while the lock is held.
            synchronized (deferred) {
                latest = deferred.source;
                if (latest != Unset.INSTANCE) {
                    ready = latest;
                } else {
                    deferred.handler = new ChainedHandler(deferred.handler, subscriber);
                }
            }
            // A non-null ready means latest was set, so the subscriber is called after the lock is
            // released rather than inside it.
            if (ready != null) {
                subscriber.accept(latest);
            }
        }
    }
}
