/*
 * Subclasses supply drawContent, which runs after the circle on every draw; alpha and colour
 * filter change only the circle's paint and then request a redraw.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A round avatar: a filled circle in the background colour with content drawn over it by subclasses. */
public abstract class AvatarDrawable extends Drawable {
    protected final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected AvatarDrawable(int backgroundColor) {
        circlePaint.setColor(backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so in 100 by 60 bounds the circle is 60 across,
        // centred, and stays inside the bounds.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        drawContent(canvas, bounds);
    }

    protected abstract void drawContent(Canvas canvas, Rect bounds);

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
