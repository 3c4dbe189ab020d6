package app.launcher;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Suppressed-exception lists keyed weakly by throwable identity; keys whose throwable has been
 * collected arrive on queue.
 */
public final class WeakCache {
    /**
     * Keys are built with this queue, so entries of collected throwables can be found by polling
     * it.
     */
    public final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();
    /**
     * Keys compare by identity, so equal but distinct throwables keep separate lists.
     */
    public final ConcurrentHashMap<WeakIdentityKey, List<Throwable>> map;

    public WeakCache(int initialCapacity) {
        this.map = new ConcurrentHashMap<>(initialCapacity);
    }
}
