package app.launcher;

import android.animation.Animator;

/**
 * Runs the callback once per end event and passes the listener itself, so the callback can remove
 * it.
 */
public final class AnimatorEndListener extends BaseAnimatorListener {
   public final Callback<Animator.AnimatorListener, CallbackResult> callback;

   public AnimatorEndListener(Callback<? super Animator.AnimatorListener, CallbackResult> callback) {
      this.callback = (Callback<Animator.AnimatorListener, CallbackResult>)callback;
   }

   /**
    * Both overloads run the callback. Platforms that call this variant therefore fire it once per
    * end, and the reverse flag is ignored.
    */
   @Override
   public void onAnimationEnd(Animator animator, boolean isReverse) {
      this.callback.invoke(this);
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.callback.invoke(this);
   }
}
