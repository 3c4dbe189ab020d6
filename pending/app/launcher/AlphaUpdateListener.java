package app.launcher;

import android.animation.ValueAnimator;

/**
 * Copies each animated value onto the owner's view alpha.
 */
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final com.google.android.material.textfield.E5I5t3w6LAQ5iQaxqOGhh owner;

  public AlphaUpdateListener(com.google.android.material.textfield.E5I5t3w6LAQ5iQaxqOGhh owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values, or this cast throws.
    float alpha = (Float) animation.getAnimatedValue();
    owner.BWltVSdZlDrK.setAlpha(alpha);
  }
}
