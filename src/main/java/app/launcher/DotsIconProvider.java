package app.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.Collections;

/** The built-in "~dots~" icon pack: every app is drawn as a dot in the average colour of its own icon. */
public class DotsIconProvider extends IconPackIconProvider {

    public DotsIconProvider(Context context) {
        // There is no icon mapping and no pack resources; every icon is computed from the app's
        // own icon.
        super(context, "~dots~", Collections.emptyMap(), null, null, null, 1f);
    }

    /** Returns null when the app's icon cannot be drawn. */
    @Override
    public Drawable loadIcon(LauncherActivityInfo activity, IconRequest request) {
        Bitmap bitmap = AdaptiveIconSettings.Companion.drawableToBitmap(activity.getIcon(0));
        // The caller gets no icon for this app rather than a dot.
        if (bitmap == null) {
            return null;
        }
        // Scaling to one pixel averages the icon's colours; the dot itself is drawn opaque.
        int color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0) | 0xFF000000;
        // The oval has no intrinsic size, so it fills whatever bounds it is given.
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        return dot;
    }
}
