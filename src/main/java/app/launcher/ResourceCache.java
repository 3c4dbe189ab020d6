package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/** Drawables loaded once per resource id and shared by the rows that show them. */
public final class ResourceCache {
    public final Context context;
    private final SparseArray<Drawable.ConstantState> drawables = new SparseArray<>();

    public ResourceCache(Context context) {
        this.context = context;
    }

    /** A new drawable of the resource, loaded from the cached state after the first call (null for 0). */
    public Drawable getDrawable(int drawableRes) {
        // Resource id 0 means no drawable.
        if (drawableRes == 0) {
            return null;
        }
        Drawable.ConstantState state = drawables.get(drawableRes);
        if (state == null) {
            Drawable drawable = ColorResolver.getDrawable(context, drawableRes);
            // A drawable without a constant state cannot be shared, so it is returned uncached and
            // loaded again on the next call.
            if (drawable == null || (state = drawable.getConstantState()) == null) {
                return drawable;
            }
            drawables.put(drawableRes, state);
        }
        // Each caller gets its own drawable from the shared state, so each can have its own
        // bounds.
        return state.newDrawable(context.getResources());
    }
}
