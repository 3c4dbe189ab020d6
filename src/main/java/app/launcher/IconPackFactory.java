package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

/** Draws icons at the launcher's icon density, clipped to the adaptive icon shape of the settings. */
public class IconPackFactory {
    public final Context context;
    public final AdaptiveIconSettings settings;
    public final IconSource iconSource;
    public final int densityDpi;
    /** The side of every icon drawn: 48dp at densityDpi. */
    public final int iconSizePx;

    public IconPackFactory(Context context, AdaptiveIconSettings settings, IconSource iconSource, int densityDpi) {
        this.context = context;
        this.settings = settings;
        this.iconSource = iconSource;
        this.densityDpi = densityDpi;
        // Integer maths rounds down, e.g. 480 dpi gives 480 * 48 / 160 = 144 px.
        this.iconSizePx = densityDpi * 48 / 160;
    }

    /**
     * Adaptive icons get their layers clipped to the shape. Other icons are put, scaled down, on a
     * white shape when the reshape setting is on, and are drawn as they are otherwise. Results are
     * cached per source (see IconCacheUtils); null for a null icon.
     */
    public Drawable processIcon(Drawable icon) {
        if (icon == null) {
            return null;
        }
        // Keyed by the source alone, so a changed shape or size is not seen until the cache is
        // cleared.
        BitmapIcon cached = IconCacheUtils.get(icon);
        if (cached != null) {
            return cached;
        }
        int size = iconSizePx;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The shape path is laid out in a 100 x 100 box.
        Matrix matrix = new Matrix();
        // E.g. size 144 gives a scale of 1.44.
        matrix.setScale(size / 100f, size / 100f);
        Path shape = new Path();
        AdaptiveIconSettings.Companion.getShapePath().transform(matrix, shape);

        if (icon instanceof AdaptiveIconDrawable) {
            canvas.clipPath(shape);
            // Layers are 108dp with the middle 72dp shown, so they reach a quarter of the size past each edge.
            int inset = size / 4;
            AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) icon;
            // The background is drawn first so that the foreground lands on top.
            for (Drawable layer : new Drawable[]{adaptive.getBackground(), adaptive.getForeground()}) {
                if (layer != null) {
                    // E.g. size 144 gives inset 36, so the layer spans -36 to 180 (216 px) and the
                    // middle 144 px show.
                    draw(layer, canvas, -inset, size + inset);
                }
            }
        } else if (settings.shouldReshapeNonAdaptiveIcons()) {
            canvas.clipPath(shape);
            canvas.drawColor(Color.WHITE);
            // This leaves a 15% margin on each side, e.g. 22 px of 144 (21.6 rounded), so the icon
            // covers about 70%.
            int inset = Math.round(size * 0.15f);
            draw(icon, canvas, inset, size - inset);
        } else {
            // Drawn unclipped over the whole square.
            draw(icon, canvas, 0, size);
        }
        // The cached bitmap is shared by every BitmapIcon made from this entry.
        IconCacheUtils.put(icon, bitmap);
        return new BitmapIcon(bitmap);
    }

    /** Draws the drawable in the square from start to end, then gives it back its own bounds. */
    private static void draw(Drawable drawable, Canvas canvas, int start, int end) {
        // The old bounds are restored because the same drawable may be drawn elsewhere at its own
        // bounds.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(start, start, end, end);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
    }
}
