package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** The icons items fall back to when they have none of their own. */
public final class IconDefaults {
    public final Drawable folderIcon;

    public IconDefaults(Context context) {
        // AppCompatResources can inflate vector drawables on older API levels. folderIcon may be
        // null.
        this.folderIcon = AppCompatResources.getDrawable(context, dralalio.launcher.R.drawable.ic_rounded_rectangle_24dp);
    }
}
