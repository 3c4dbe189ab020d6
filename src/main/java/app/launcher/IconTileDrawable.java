package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An icon painted in one colour on a round tile of another colour. */
public class IconTileDrawable extends ScaledDrawable {
    // The share of the tile the icon covers when the caller does not give one.
    public static final float DEFAULT_ICON_SCALE = 0.6f;

    private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Bit 16 of mask gives iconScale its default value.
    public IconTileDrawable(Context context, Drawable icon, int iconColor, int tileColor, float iconScale, int mask) {
        // The icon is tinted before super receives it. E.g. mask 16 or 17 uses 0.6 whatever
        // iconScale holds, while mask 0 uses iconScale.
        super(tint(icon, iconColor), (mask & 16) != 0 ? DEFAULT_ICON_SCALE : iconScale);
        tilePaint.setColor(tileColor);
    }

    private static Drawable tint(Drawable icon, int color) {
        // Mutated first so the tint does not reach other users of the same resource.
        Drawable tinted = icon.mutate();
        // SRC_IN keeps the icon's alpha and replaces all its colours with the one colour.
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The circle fits the shorter side, e.g. bounds of 100 x 80 give radius 40. It is drawn
        // before, and so under, the icon.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, tilePaint);
        super.draw(canvas);
    }
}
