/*
 * Fades one view by following a ValueAnimator.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Copies each animated value onto the owner view's alpha.
 */
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final View owner;

  public AlphaUpdateListener(View owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The cast requires a float animator, such as one from ValueAnimator.ofFloat; any other value
    // type throws ClassCastException.
    float alpha = (Float) animation.getAnimatedValue();
    owner.setAlpha(alpha);
  }
}
