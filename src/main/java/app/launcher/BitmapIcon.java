/*
 * Paints one bitmap through a single filtered, anti-aliased Paint, so setAlpha and setColorFilter
 * take effect by changing that Paint and asking for a redraw. Its intrinsic size is the bitmap's
 * pixel size.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import kotlin.Lazy;

/** An icon drawn from a bitmap stretched to its bounds; a disabled icon is drawn through disabledFilter. */
public class BitmapIcon extends Drawable {
    /** Greys out the icon of a disabled item. */
    public static final Lazy<ColorFilter> disabledFilter = kotlin.LazyKt.lazy(() -> {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every colour to grey; the filter is built once, on first use, and
        // shared.
        matrix.setSaturation(0f);
        return new ColorMatrixColorFilter(matrix);
    });

    public final Bitmap bitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public boolean enabled = true;

    public BitmapIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle takes the whole bitmap, stretched to the bounds without keeping
        // its aspect ratio.
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap holds, since its pixels and the alpha may
        // not be opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
