/*
 * A two-argument Kotlin function that a sheet calls with its controller and content view. Only the
 * view is used, and its animation_view must be a LottieAnimationView.
 */
package app.launcher;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import dralalio.launcher.R;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Binds a sheet's animation content view: loads the animation, sets its looping and starts it
 * when autoPlay is set.
 */
public final class AnimationContentInitializer extends Lambda implements Function2 {
    public final boolean autoPlay;
    public final boolean repeat;
    public final int animationRes;

    public AnimationContentInitializer(boolean autoPlay, boolean repeat, int animationRes) {
        super(2);
        this.autoPlay = autoPlay;
        this.repeat = repeat;
        this.animationRes = animationRes;
    }

    @Override
    public Object invoke(Object controller, Object view) {
        LottieAnimationView animationView = ((View) view).findViewById(R.id.animation_view);
        animationView.setAnimation(this.animationRes);
        // With repeat set the animation loops without end; otherwise a repeat count of 0 plays it
        // once.
        animationView.setRepeatCount(this.repeat ? LottieDrawable.INFINITE : 0);
        // Without autoPlay the animation is loaded but not started.
        if (this.autoPlay) {
            animationView.playAnimation();
        }
        return Unit.INSTANCE;
    }
}
