/*
 * The constructor tints a mutated icon once, onBoundsChange places it as a centred square, and
 * draw fills the bounds with the background before painting the icon. Alpha and colour filter
 * reach only the icon, so the background always covers the bounds, matching the opaque result of
 * getOpacity.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Artwork placeholder: a background colour with an icon in the middle, tinted and scaled to a share of the size. */
public final class PlaceholderDrawable extends Drawable {
    private final Drawable icon;
    private final int background;
    private final float scale;

    public PlaceholderDrawable(Drawable icon, int color, int background, float scale) {
        // mutate keeps the tint from reaching other drawables that share this icon's state.
        this.icon = icon == null ? null : icon.mutate();
        this.background = background;
        this.scale = scale;
        if (this.icon != null) {
            this.icon.setTint(color);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (icon != null) {
            // With bounds 0,0,200,100 and scale 0.5, size is 50 and the centre (100, 50), so the
            // icon spans 75..125 by 25..75.
            int size = (int) (Math.min(bounds.width(), bounds.height()) * scale);
            int left = bounds.centerX() - size / 2;
            int top = bounds.centerY() - size / 2;
            icon.setBounds(left, top, left + size, top + size);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(getBounds());
        canvas.drawColor(background);
        canvas.restore();
        if (icon != null) {
            icon.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (icon != null) {
            icon.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (icon != null) {
            icon.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
