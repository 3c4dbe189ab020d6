package app.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;

import java.lang.reflect.Method;

/** The built-in tints of AppCompat's drawables, and applying a tint to a drawable. */
public final class DrawableManager {
    private static DrawableManager instance;

    /**
     * Created once, lazily; synchronized so that two threads can't each create an instance.
     */
    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            instance = new DrawableManager();
        }
        return instance;
    }

    /** The tint AppCompat gives the drawable resource, or null when it has none. */
    public ColorStateList getTintList(Context context, int resId) {
        try {
            // AppCompat keeps this lookup package-private.
            Method method = AppCompatDrawableManager.class.getDeclaredMethod("getTintList", Context.class, int.class);
            // Needed because the method is not public.
            method.setAccessible(true);
            return (ColorStateList) method.invoke(AppCompatDrawableManager.get(), context, resId);
        } catch (ReflectiveOperationException e) {
            // If the method can't be found or invoked, the drawable simply gets no built-in tint.
            return null;
        }
    }

    /** Tints the drawable for the state with the set list and mode (SRC_IN when no mode is set); clears it when neither is set. */
    public static void applyDrawableTint(Drawable drawable, TintConfig tint, int[] state) {
        if (tint.hasTintList || tint.hasTintMode) {
            ColorStateList list = tint.hasTintList ? tint.tintList : null;
            // A tint list with no mode still tints, using SRC_IN.
            PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
            // A null list or mode clears the filter. A state with no match in the list falls back
            // to colour 0, which is transparent.
            drawable.setColorFilter(list == null || mode == null ? null
                    : new PorterDuffColorFilter(list.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }
}
