package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** A round avatar showing a tinted image, such as the generic person icon. */
public class ImageAvatarDrawable extends AvatarDrawable {
    private final Drawable image;

    public ImageAvatarDrawable(Context context, Drawable image, int imageColor, int backgroundColor) {
        super(backgroundColor);
        // mutate before wrapping keeps the tint off other drawables from the same resource.
        this.image = DrawableCompat.wrap(image.mutate());
        DrawableCompat.setTint(this.image, imageColor);
    }

    @Override
    protected void drawContent(Canvas canvas, Rect bounds) {
        // The image takes the middle 60% of the circle.
        int insetX = (int) (bounds.width() * 0.2f);
        // E.g. 100 px wide gives an inset of 20 and a 60 px image; the cast rounds down.
        int insetY = (int) (bounds.height() * 0.2f);
        image.setBounds(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
        image.draw(canvas);
    }
}
