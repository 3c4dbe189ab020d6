/*
 * Keeps a view, a float property and one reusable SpringForce. Each animateTo builds a new
 * SpringAnimation from whatever the spring and startVelocity fields hold at that moment.
 */
package app.launcher;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/** Springs one property of a view to a value, with the given spring and start velocity. */
public final class ViewSpring {
    public final View view;
    public final FloatPropertyCompat<View> property;
    public SpringForce spring = new SpringForce();
    public float startVelocity;

    public ViewSpring(View view, FloatPropertyCompat<View> property) {
        this.view = view;
        this.property = property;
    }

    public void animateTo(float value) {
        SpringAnimation animation = new SpringAnimation(view, property);
        // The SpringForce is reused, so stiffness and damping set on it persist between calls and
        // only the target changes.
        spring.setFinalPosition(value);
        animation.setSpring(spring);
        // startVelocity is in property units per second and applies to every later call until it
        // is changed; 0 starts from rest.
        animation.setStartVelocity(startVelocity);
        animation.start();
    }
}
