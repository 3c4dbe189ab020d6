/*
 * Lazily creates one process-wide instance that runs startup initializers and caches what each one
 * creates. discoverComponents turns a metadata Bundle into initializer classes and runs each one,
 * while get runs or fetches a single one. Both paths go through initializeComponent. It builds
 * dependencies depth-first before calling create, records finished results in mInitialized, and
 * uses a caller-supplied set of in-progress classes to detect cycles.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import dralalio.launcher.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    public static volatile AppInitializer sInstance;
    public static final Object sLock = new Object();

    public final Context mContext;
    public final Set<Class<? extends Initializer<?>>> mDiscovered;
    /**
     * Results keyed by initializer class; a stored null still counts as done for
     * initializeComponent's containsKey check, while get treats it as absent and re-enters
     * initializeComponent, which then returns the cached null.
     */
    public final Map<Class<?>, Object> mInitialized;

    public AppInitializer(Context context) {
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet<>();
        this.mInitialized = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Holds sLock for the whole lookup-or-create, so two get calls never run creation at the same
     * time; a fresh empty set starts cycle tracking from this class.
     */
    public <T> T get(Class<? extends Initializer<T>> componentClass) {
        T result;
        synchronized (sLock) {
            Object initialized = this.mInitialized.get(componentClass);
            result = (T) (initialized == null ? initializeComponent(componentClass, new HashSet()) : initialized);
        }
        return result;
    }

    public void discoverComponents(Bundle metadata) {
        String prefix = mContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                Set<Class<?>> excluded = new HashSet<>();
                for (String key : metadata.keySet()) {
                    // Only entries whose value equals the androidx_startup string are taken, and
                    // their key is read as a class name; a class that is not an Initializer is
                    // skipped, while a class that cannot be found aborts discovery with
                    // StartupException.
                    if (prefix.equals(metadata.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            mDiscovered.add((Class<? extends Initializer<?>>) cls);
                        }
                    }
                }
                // One excluded set is shared by all roots; this works because every successful
                // initializeComponent removes its class again before returning.
                Iterator<Class<? extends Initializer<?>>> it = mDiscovered.iterator();
                while (it.hasNext()) {
                    initializeComponent(it.next(), excluded);
                }
            } catch (ClassNotFoundException ex) {
                throw new StartupException(ex);
            }
        }
    }

    public final <T> T initializeComponent(Class<? extends Initializer<?>> componentClass, Set<Class<?>> excluded) {
        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // excluded holds the chain being built, e.g. A needs B and B needs A: A is added, B is
            // added while resolving A's dependencies, then B asks for A, still in the set. Thrown
            // outside the inner try, so only the outermost call surfaces it as
            // IllegalStateException; enclosing calls wrap it in StartupException.
            if (excluded.contains(componentClass)) {
                throw new IllegalStateException(
                        String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));
            }
            // Checked after the cycle test, so a finished component is returned without
            // constructing a new instance.
            if (this.mInitialized.containsKey(componentClass)) {
                return (T) this.mInitialized.get(componentClass);
            }
            excluded.add(componentClass);
            try {
                // Needs a no-argument constructor callable by reflection; reflection, dependency
                // and create failures are all rethrown as StartupException by the catch below.
                Initializer<T> instance = (Initializer<T>) componentClass.getDeclaredConstructor().newInstance();
                List<Class<?>> deps = (List) instance.dependencies();
                if (!deps.isEmpty()) {
                    Iterator<Class<?>> iter = deps.iterator();
                    while (iter.hasNext()) {
                        Class<?> dep = iter.next();
                        if (!this.mInitialized.containsKey(dep)) {
                            initializeComponent((Class<? extends Initializer<?>>) dep, excluded);
                        }
                    }
                }
                T result = instance.create(mContext);
                // Removed only on success, so a shared dependency reached again from a sibling is
                // seen as finished, not as a cycle.
                excluded.remove(componentClass);
                this.mInitialized.put(componentClass, result);
                return result;
            } catch (Throwable ex) {
                throw new StartupException(ex);
            }
        } finally {
            Trace.endSection();
        }
    }
}
