/*
 * Shares static maps keyed by a SharedPreferences instance plus a key name: listener lists and
 * cached boolean values. PreferenceKey supplies the value equality and hashing these HashMaps need
 * for lookups.
 */
package app.launcher;

import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

public final class PreferenceCache {

    public static final PreferenceCache empty = null;
    /**
     * Listeners are held through WeakReference, so being registered here does not keep a listener
     * from being garbage collected.
     */
    public static final HashMap<PreferenceKey, LinkedList<WeakReference<PreferenceListener>>> listenerMap = new HashMap<>();
    public static final HashMap<PreferenceKey, Boolean> booleanCache = new HashMap<>();

    public static final class PreferenceKey {

        public final SharedPreferences preferenceStore;
        public final String key;

        public PreferenceKey(SharedPreferences preferenceStore, String key) {
            this.preferenceStore = preferenceStore;
            this.key = key;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PreferenceKey)) {
                return false;
            }

            PreferenceKey that = (PreferenceKey) other;

            return Objects.equals(preferenceStore, that.preferenceStore) &&
                    Objects.equals(key, that.key);
        }

        @Override
        public int hashCode() {
            // Matches equals: the store's hash times 31 plus the key's hash. A null store adds 0,
            // but a null key throws NullPointerException here.
            return (preferenceStore == null ? 0 : preferenceStore.hashCode()) * 31 + key.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("PreferenceKey(preferenceStore=");
            sb.append(preferenceStore);
            sb.append(", key=");
            return Formatting.finish(sb, key, ')');
        }
    }
}
