/*
 * Draws a filled, anti-aliased circle with a single Paint. Alpha and colour-filter changes go to
 * that Paint and trigger a redraw.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An icon that is a circle of one colour, filling its bounds. */
public class ColorIconDrawable extends Drawable {
    public static final Companion Companion = new Companion();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final class Companion {
        private Companion() {
        }
    }

    public ColorIconDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side: bounds of 100×60 give a radius of 30 at the centre.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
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
        // Reported as translucent because the corners outside the circle stay clear and the alpha
        // can be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
