package app.launcher;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;

/** The view properties a ViewSpring animates: scale (both axes), rotation and horizontal translation. */
public final class SpringTarget {
    public static final FloatPropertyCompat<View> SCALE = new FloatPropertyCompat<View>("scale") {
        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    };
    public static final FloatPropertyCompat<View> ROTATION = DynamicAnimation.ROTATION;
    public static final FloatPropertyCompat<View> TRANSLATION = DynamicAnimation.TRANSLATION_X;

    private SpringTarget() {
    }
}
