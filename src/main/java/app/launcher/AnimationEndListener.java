/*
 * Starts a coroutine in the owner's scope when an animation ends, handing it the text view, the
 * owner and the delay through TextUpdateBlock. The Android animator also calls onAnimationEnd
 * after a cancel, so a cancelled animation triggers the update as well.
 */
package app.launcher;

import android.animation.Animator;
import android.widget.TextView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final TextAnimator owner;
    public final TextView textView;
    public final long delay;

    public AnimationEndListener(TextAnimator owner, TextView textView, long delay) {
        this.owner = owner;
        this.textView = textView;
        this.delay = delay;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TextUpdateBlock(this.textView, owner, this.delay, null));
    }
}
