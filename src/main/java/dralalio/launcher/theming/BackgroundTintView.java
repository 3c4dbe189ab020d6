/*
 * Draws tintColor over its whole area, and skips the draw when that colour's alpha is zero.
 */
package dralalio.launcher.theming;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Full-screen layer behind the home list that tints the wallpaper with tintColor. */
public class BackgroundTintView extends View {
    public int tintColor = Color.TRANSPARENT;

    public BackgroundTintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public int combineColors(int current, int next) {
        // Takes the alpha byte from current and the RGB bytes from next: 0x80FF0000 and 0xFF00FF00
        // give 0x8000FF00.
        return (next & 0x00ffffff) | (current & 0xff000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Color.alpha(tintColor) != 0) {
            canvas.drawColor(tintColor);
        }
    }
}
