package dralalio.launcher.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout whose children stretch past a scroll edge like a rubber band and spring back.
 */
public class RubberBandLayout extends FrameLayout {
    /** Vertical displacement of the children in pixels; positive moves them down. */
    public float overscroll;
    /**
     * Null until the first spring; it is kept so a new drag or spring can cancel it.
     */
    public ValueAnimator animator;

    public RubberBandLayout(Context context) {
        super(context);
    }

    public RubberBandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getOverscroll() {
        return overscroll;
    }

    /**
     * Stretches the band against a scroll delta, at half the delta when slack and less the
     * further it is stretched, up to the layout's height.
     */
    public void setOverscroll(int delta) {
        // A running spring is stopped first so it doesn't overwrite the drag.
        if (animator != null) animator.cancel();
        // The pull falls from half the delta when slack to nothing at one layout height. For
        // example, with a height of 1000 and an offset of 500, a delta of 20 moves the children 5
        // px against it.
        float stretch = Math.min(Math.abs(overscroll) / Math.max(getHeight(), 1), 1f);
        setOffset(overscroll - delta * (1f - stretch) / 2f);
    }

    /** Moves the children to the offset at once. */
    public void setOffset(float offset) {
        overscroll = offset;
        // Every child is moved by the same offset.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    /** Springs the children from where they are to the target offset. */
    public void animateOverscroll(float target) {
        if (animator != null) animator.cancel();
        // The spring starts from the current offset, so it picks up from a drag or from a
        // cancelled spring.
        animator = ValueAnimator.ofFloat(overscroll, target);
        animator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        animator.start();
    }
}
