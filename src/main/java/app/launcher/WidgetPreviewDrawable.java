package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Stands in for a widget without a preview image: its icon, centred in the widget's minimum size; context is not kept. */
public class WidgetPreviewDrawable extends Drawable {
    public final Drawable icon;
    public final AppWidgetProviderInfo providerInfo;

    public WidgetPreviewDrawable(Context context, Drawable icon, AppWidgetProviderInfo providerInfo) {
        this.icon = icon;
        this.providerInfo = providerInfo;
    }

    /** The icon keeps its own size, shrunk only to fit the bounds. */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The smaller of the bounds' two sides caps the icon, e.g. in 200x100 bounds a 48 px icon
        // stays 48 and a 160 px icon shrinks to 100.
        int size = Math.min(Math.min(bounds.width(), bounds.height()),
                Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        // With an odd size the icon sits half a pixel toward the bottom right.
        int left = bounds.centerX() - size / 2;
        int top = bounds.centerY() - size / 2;
        icon.setBounds(left, top, left + size, top + size);
        icon.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        // The provider's minimum size, so the preview is laid out at the widget's smallest size.
        return providerInfo.minWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return providerInfo.minHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area around the icon is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
