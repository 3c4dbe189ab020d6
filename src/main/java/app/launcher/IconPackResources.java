package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * An installed icon pack's resources, read through a context created for the pack's package.
 */
public class IconPackResources {
    public final Context context;
    public final String packageName;

    /** context is the pack's package context (Context.createPackageContext), so its resources are the pack's. */
    public IconPackResources(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public Resources getResources() {
        return context.getResources();
    }

    /** The pack's drawable with this resource id, without a theme. */
    public Drawable loadDrawable(int resId) {
        // With a null theme, theme attributes in the drawable are not resolved. An unknown id
        // throws Resources.NotFoundException.
        return getResources().getDrawable(resId, null);
    }
}
