/*
 * Interpolator that can also report its current progress value.
 */
package app.launcher;

import android.view.animation.Interpolator;

public abstract class ProgressInterpolator implements Interpolator {
    public abstract float currentProgress();
}
