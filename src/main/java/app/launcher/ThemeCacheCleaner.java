/*
 * Clears, through reflection, the mUnthemedEntries LongSparseArray held by a ThemedResourceCache
 * instance. The class and field lookups each run once and are cached in static fields with done
 * flags. A lookup that fails is therefore never retried, and every later call returns without
 * doing anything.
 */
package app.launcher;

import android.util.LongSparseArray;

import java.lang.reflect.Field;

public class ThemeCacheCleaner {
    public static Field unthemedEntriesField;
    public static boolean classLookupDone = false;
    public static boolean fieldLookupDone = false;
    public static boolean cacheFieldFetched = false;
    public static Class<?> themedCacheClass = null;
    public static Field cacheField;
    public static Field implField;
    public static boolean implFieldFetched;

    // Clears the unthemed entries of a ThemedResourceCache instance via reflection.
    public static void clearUnthemedCache(Object cache) {
        if (!classLookupDone) {
            try {
                themedCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException ignored) {
            }
            // The flag is set even on failure, so a missing class makes later calls return at the
            // null check below.
            classLookupDone = true;
        }
        if (themedCacheClass == null) {
            return;
        }
        if (!fieldLookupDone) {
            try {
                unthemedEntriesField = themedCacheClass.getDeclaredField("mUnthemedEntries");
                // Needed because the field is read directly from a framework class outside this
                // package.
                unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            fieldLookupDone = true;
        }
        LongSparseArray unthemedEntries = null;
        if (unthemedEntriesField == null) {
            return;
        }
        try {
            // cache must be a ThemedResourceCache instance; Field.get rejects other objects with
            // IllegalArgumentException, which is not caught here.
            unthemedEntries = (LongSparseArray) unthemedEntriesField.get(cache);
        } catch (IllegalAccessException ignored) {
        }
        if (unthemedEntries != null) {
            unthemedEntries.clear();
        }
    }
}
