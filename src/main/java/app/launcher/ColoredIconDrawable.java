/*
 * Extends AvatarDrawable, which is given the background colour. The constructor tints the icon and
 * sets circlePaint's alpha, and drawContent centres the icon inside bounds, shrunk to iconScale.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** An icon tinted in one colour on a circle of another, the icon scaled to a share of the circle. */
public class ColoredIconDrawable extends AvatarDrawable {
    private final Drawable icon;
    private final float iconScale;

    public ColoredIconDrawable(Drawable icon, int backgroundColor, int iconColor, float iconScale, float backgroundAlpha) {
        super(backgroundColor);
        this.icon = icon;
        this.iconScale = iconScale;
        DrawableCompat.setTint(icon, iconColor);
        // backgroundAlpha is a fraction that maps onto 0–255; 0.5 gives 127 after truncation.
        circlePaint.setAlpha((int) (255 * backgroundAlpha));
    }

    @Override
    protected void drawContent(Canvas canvas, Rect bounds) {
        // Example: a width of 100 and a scale of 0.6 give an inset of 20 on each side, so the icon
        // spans 20–80.
        int insetX = (int) (bounds.width() * (1f - iconScale) / 2f);
        int insetY = (int) (bounds.height() * (1f - iconScale) / 2f);
        icon.setBounds(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
        icon.draw(canvas);
    }
}
