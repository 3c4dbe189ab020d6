/*
 * Forwards the end of an animation to a callback, passing this listener itself rather than the
 * animator; both end overloads do the same.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
   public final Callback<Animator.AnimatorListener, Unit> callback;

   public AnimatorEndListener(Callback<? super Animator.AnimatorListener, Unit> callback) {
      // The unchecked cast holds because invoke only ever receives this listener.
      this.callback = (Callback<Animator.AnimatorListener, Unit>)callback;
   }

   @Override
   public void onAnimationEnd(Animator animator, boolean isReverse) {
      this.callback.invoke(this);
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.callback.invoke(this);
   }
}
