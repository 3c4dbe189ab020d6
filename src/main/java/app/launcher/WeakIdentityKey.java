package app.launcher;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to a throwable; two keys are equal only while both hold the same instance, and a
 * cleared key equals only itself.
 */
public final class WeakIdentityKey extends WeakReference<Throwable> {
    private final int hash;

    public WeakIdentityKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        // Hashed now, so the hash stays the same after the referent is cleared and the entry can
        // still be found.
        this.hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the only way a cleared key can still match, which is what lets its entry be
        // removed.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WeakIdentityKey)) {
            return false;
        }
        Throwable referent = get();
        // A cleared key matches no other key, so a lookup never hits a collected throwable's
        // entry.
        return referent != null && referent == ((WeakIdentityKey) obj).get();
    }
}
