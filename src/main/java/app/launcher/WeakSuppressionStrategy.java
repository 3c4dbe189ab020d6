/*
 * Records suppressed exceptions per cause in a weakly keyed map instead of on the Throwable
 * itself. Entries whose cause has been collected are removed first, then the cause's list is found
 * or created and the new exception is appended. Self suppression and null suppressed exceptions
 * are rejected before the map is touched.
 */
package app.launcher;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import kotlin.internal.PlatformImplementations;

public final class WeakSuppressionStrategy extends PlatformImplementations {
    /**
     * The map and reference queue stay shared across every call on this instance.
     */
    public final WeakCache weakCache = new WeakCache(1);

    @Override
    public final void addSuppressed(Throwable cause, Throwable suppressedException) {
        if (suppressedException == cause) {
            throw new IllegalArgumentException("Self suppression is not allowed.",
                    suppressedException);
        }
        Objects.requireNonNull(suppressedException, "The suppressed exception cannot be null.");
        // Drop entries whose keys have been garbage collected.
        Reference<?> reference;
        while ((reference = weakCache.queue.poll()) != null) {
            weakCache.map.remove(reference);
        }
        // The lookup key has no queue, so it only serves to find an existing entry and is never
        // enqueued.
        WeakIdentityKey weakKeyLookup = new WeakIdentityKey(cause, null);
        List<Throwable> suppressed = weakCache.map.get(weakKeyLookup);
        if (suppressed == null) {
            // Vector makes add synchronized, so two threads appending to the same cause's list can
            // do so at once.
            suppressed = new Vector<>(2);
            List<Throwable> existing = weakCache.map.putIfAbsent(new WeakIdentityKey(cause, weakCache.queue),
                    suppressed);
            // Prefer existing suppressed list in case another thread wins the race.
            if (existing != null) suppressed = existing;
        }
        suppressed.add(suppressedException);
    }
}
