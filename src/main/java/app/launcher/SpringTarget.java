package app.launcher;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;

/** The view properties a ViewSpring animates: each scale axis and horizontal translation. */
public final class SpringTarget {
    public static final FloatPropertyCompat<View> SCALE_X = DynamicAnimation.SCALE_X;
    public static final FloatPropertyCompat<View> SCALE_Y = DynamicAnimation.SCALE_Y;
    /**
     * Horizontal only; vertical translation is not offered.
     */
    public static final FloatPropertyCompat<View> TRANSLATION = DynamicAnimation.TRANSLATION_X;

    private SpringTarget() {
    }
}
