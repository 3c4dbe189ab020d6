/*
 * Supplies the factory that the lazy shortcut cache calls on first use, building a
 * least-recently-used cache with a capacity of 64 entries.
 */
package app.launcher;

import android.util.LruCache;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

// Creates the shortcut cache, holding up to 64 entries
public final class CacheFactory extends Lambda implements Function0 {
    public static final CacheFactory INSTANCE = new CacheFactory();

    @Override
    public Object invoke() {
        return new LruCache<>(64);
    }

    public CacheFactory() {
        super(0);
    }
}
