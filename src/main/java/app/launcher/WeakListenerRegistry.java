/*
 * Holds listeners grouped under integer keys, each through a WeakReference so that registration
 * does not keep a listener alive.
 */
package app.launcher;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class WeakListenerRegistry {

    public HashMap<Integer, HashSet<WeakReference<Object>>> listeners;

    public WeakListenerRegistry() {
        new SparseIntArray();
        this.listeners = new HashMap<>();
    }
}
