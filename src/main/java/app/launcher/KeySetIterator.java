/*
 * Walks the keys of a KeyedMap's entries as a read-only sequence, forwarding hasNext and next to
 * the key set's own iterator.
 */
package app.launcher;

import java.util.Iterator;

public final class KeySetIterator implements Iterator<String> {
    public final Iterator<String> keys;

    public KeySetIterator(KeyedMap map) {
        this.keys = map.entries.keySet().iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    @Override // java.util.Iterator
    public final String next() {
        return this.keys.next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Removal is refused, so the map cannot be changed through this iterator.
        throw new UnsupportedOperationException("Remove not supported");
    }
}
