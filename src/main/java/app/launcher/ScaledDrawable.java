/*
 * Wraps a drawable and draws it scaled about the centre of its bounds. Bounds, alpha and colour
 * filter pass through to the wrapped drawable, and the reported intrinsic size is the wrapped one,
 * unscaled.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws another drawable centred at a fixed fraction of its own bounds, keeping its intrinsic size. */
public class ScaledDrawable extends Drawable {
    private final Drawable drawable;
    private final float scale;

    public ScaledDrawable(Drawable drawable, float scale) {
        this.drawable = drawable;
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving and restoring around the scale keeps it from affecting whatever draws on the
        // canvas next.
        int count = canvas.save();
        // For example, scale 0.5 with bounds 0,0-100,100 pivots at (50,50), so the drawable fills
        // 25,25-75,75.
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        drawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
