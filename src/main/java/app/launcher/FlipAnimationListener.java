/*
 * Drives a two-stage image swap from a ValueAnimator. Past a quarter of the run, the view is
 * mirrored and shows frames.front. Past three quarters, it is unmirrored and shows frames.back.
 * The shared AnimationState step records which swaps are done, so each happens once.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class FlipAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationFrames frames;
    public final AnimationState state;
    public final ImageView imageView;

    public FlipAnimationListener(AnimationFrames frames, AnimationState state, ImageView imageView) {
        this.frames = frames;
        this.state = state;
        this.imageView = imageView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        if (frames.front == null) {
            return;
        }
        // If one update jumps from below 0.25 to 0.75 or more, both blocks run in this call and
        // step goes from 0 to 2.
        if (state.step == 0 && animatedFraction >= 0.25f) {
            imageView.setScaleX(-1.0f);
            imageView.setImageDrawable(frames.front);
            state.step++;
        }
        if (state.step == 1 && animatedFraction >= 0.75f) {
            imageView.setScaleX(1.0f);
            imageView.setImageDrawable(frames.back);
            state.step++;
        }
    }
}
