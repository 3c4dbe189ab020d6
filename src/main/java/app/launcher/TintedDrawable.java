package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An icon tinted in one colour and drawn, at a fraction of the size, on a circle of another colour. */
public final class TintedDrawable extends Drawable {
    public final Drawable icon;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float scale;

    /** Bit 4 of defaults leaves the circle transparent, bit 16 draws the icon at half the size. */
    public TintedDrawable(Context context, Drawable source, int backgroundColor, int tintColor, float scale, int defaults) {
        // Mutated so the tint does not reach other drawables sharing this one's state.
        this.icon = source.mutate();
        this.icon.setTint(tintColor);
        // Colour 0 is fully transparent, so the circle draws nothing.
        this.circlePaint.setColor((defaults & 4) != 0 ? 0 : backgroundColor);
        // Bit 16 overrides the scale that was passed in.
        this.scale = (defaults & 16) != 0 ? 0.5f : scale;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Centres the icon at scale: 100 px at 0.6 gives a 20 px inset on each side and a 60 px
        // icon.
        int insetX = Math.round(bounds.width() * (1f - scale) / 2f);
        int insetY = Math.round(bounds.height() * (1f - scale) / 2f);
        icon.setBounds(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so the circle fits in bounds that are not square.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, circlePaint);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the icon, not the circle.
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
