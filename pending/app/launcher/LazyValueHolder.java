package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class LazyValueHolder {
    public volatile ResultCallback lazyState;
    public volatile Publisher publisher;
    public final List<Listener> listeners;
    public final Provider<Value> upstream;

    public LazyValueHolder(Provider<Value> provider) {
        final var initial = new InitialState();
        final var dormantPublisher = new BuildersKt();
        this.upstream = provider;
        this.lazyState = initial;
        this.listeners = new ArrayList<>();
        this.publisher = dormantPublisher;
        final var subscriber = new Subscriber(this);
        // The provider must be a DeferredProvider; any other type throws ClassCastException.
        final var deferred = (DeferredProvider) provider;
        final ValueSource current = deferred.source;
        final Unset unset = Unset.INSTANCE;
        // Deliver the source now if it is already there, otherwise chain the subscriber to the pending handler.
        if (current != unset) {
            subscriber.accept(current);
        } else {
            ValueSource ready = null;
            ValueSource latest;
            // Rechecked under the lock because the source may arrive after the unlocked check;
            // chaining then would miss it.
            synchronized (deferred) {
                latest = deferred.source;
                if (latest != unset) {
                    ready = latest;
                } else {
                    final Provider.Handler previous = deferred.handler;
                    deferred.handler = new ChainedHandler(previous, subscriber);
                }
            }
            // Delivery happens outside the lock so subscriber code never runs while holding the
            // provider's monitor.
            if (ready != null) {
                subscriber.accept(latest);
            }
        }
    }
}
