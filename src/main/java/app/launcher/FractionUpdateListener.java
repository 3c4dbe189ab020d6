/*
 * Animation frame listener that copies the animator's current fraction into the owning
 * ProgressView and invalidates that view so it redraws with the new value.
 */
package app.launcher;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressView owner;

    public final ValueAnimator animator;

    public FractionUpdateListener(ProgressView owner, ValueAnimator animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.owner.fraction = this.animator.getAnimatedFraction();
        this.owner.view.invalidate();
    }
}
