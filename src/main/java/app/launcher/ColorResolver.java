/*
 * Static wrappers over ContextCompat for colours, drawables and system services. Several names are
 * aliases that reach the same ContextCompat calls, and INSTANCE, Companion and resolver all refer
 * to the one instance.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours, drawables and system services from a context, on every supported API level. */
public final class ColorResolver {
    public static final ColorResolver INSTANCE = new ColorResolver();
    public static final ColorResolver Companion = INSTANCE;
    public static final ColorResolver resolver = INSTANCE;
    public static final Object lock = new Object();

    private ColorResolver() {
    }

    public static <T> T getSystemService(Context context, Class<T> type) {
        // ContextCompat returns null when the service is not available.
        return ContextCompat.getSystemService(context, type);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Alias of getColor, like resolveColor below.
     */
    public static int resolve(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    public static int resolveColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Alias of getDrawable.
     */
    public static Drawable resolveDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    // Despite its name this returns the icon drawable itself, which QuickAction passes as its icon.
    public static Drawable getDefaultIconSize(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    /**
     * Each loader's static method calls ContextCompat.getDrawable. The subclasses below add no
     * members, so calls made through them reach the inherited static methods.
     */
    public static class DrawableLoader {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }

    public static final class Drawables extends DrawableLoader {
    }

    public static final class Api21Impl extends DrawableLoader {
    }

    public static class ResolveLoader {
        public static Drawable resolve(Context context, int drawableRes) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }

    public static final class DefaultColors extends ResolveLoader {
    }
}
