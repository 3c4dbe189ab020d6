/*
 * Animatable2 callback that forwards the end of a drawable's animation to a stored end callback.
 */
package app.launcher;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public class AnimationEndCallback extends Animatable2.AnimationCallback {
    public final EndCallback callback;

    public AnimationEndCallback(EndCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        // The start event only checks that callback is non-null, failing early if it was never
        // set.
        Objects.requireNonNull(callback);
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        callback.onEnd(drawable);
    }
}
