package app.launcher;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** The in-memory cache of shaped icons, keyed by the source drawable's shared state. */
public final class IconCacheUtils {
    /**
     * Weak keys let an entry go once nothing else holds its ConstantState. The synchronized
     * wrapper lets callers on different threads share the map.
     */
    private static final Map<Drawable.ConstantState, Bitmap> icons = Collections.synchronizedMap(new WeakHashMap<>());

    private IconCacheUtils() {
    }

    /** A new icon drawn from the cached bitmap, or null when the source has no shared state or no entry. */
    public static BitmapIcon get(Drawable source) {
        // Drawables loaded from the same resource can share one ConstantState, and so share one
        // entry.
        Drawable.ConstantState state = source.getConstantState();
        Bitmap bitmap = state == null ? null : icons.get(state);
        return bitmap == null ? null : new BitmapIcon(bitmap);
    }

    public static void put(Drawable source, Bitmap icon) {
        Drawable.ConstantState state = source.getConstantState();
        if (state != null) {
            icons.put(state, icon);
        }
    }

    /**
     * Drops every cached icon, as after a shape change. prefs is the settings file the changed
     * shape is stored in; the cache itself keeps nothing there.
     */
    public static void clearCache(SharedPreferences prefs) {
        icons.clear();
    }
}
