/*
 * Builds a rectangle filled with a linear gradient of one colour whose alpha follows a cubic
 * curve. The gravity sets which way the gradient runs, and the shader factory rebuilds it for each
 * new size.
 */
package app.launcher;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

/** Gradient scrims that fade a colour out with a cubic curve towards the content. */
public final class ScrimDrawables {
    private ScrimDrawables() {
    }

    /** The colour is full at the gravity edge and fades to transparent over the given number of stops. */
    public static Drawable create(int color, int stops, int gravity) {
        // A gradient needs at least two stops, so fewer are raised to two.
        int count = Math.max(stops, 2);
        int[] colors = new int[count];
        int alpha = Color.alpha(color);
        for (int i = 0; i < count; i++) {
            float x = i / (float) (count - 1);
            // With four stops, x is 0, 1/3, 2/3 and 1, which gives opacity 0, about 0.04, about
            // 0.30 and 1.
            float opacity = Math.min(1f, Math.max(0f, x * x * x));
            colors[i] = Color.argb((int) (alpha * opacity), Color.red(color), Color.green(color), Color.blue(color));
        }
        float x0, x1, y0, y1;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            // Stops run from x0 to x1 and the last stop is opaque. So LEFT puts the full colour at
            // the left edge, fading towards the right.
            case Gravity.LEFT: x0 = 1f; x1 = 0f; break;
            case Gravity.RIGHT: x0 = 0f; x1 = 1f; break;
            // Without a horizontal gravity, the gradient has no extent across the width.
            default: x0 = 0f; x1 = 0f; break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP: y0 = 1f; y1 = 0f; break;
            case Gravity.BOTTOM: y0 = 0f; y1 = 1f; break;
            default: y0 = 0f; y1 = 0f; break;
        }
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(width * x0, height * y0, width * x1, height * y1, colors, null,
                        Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
