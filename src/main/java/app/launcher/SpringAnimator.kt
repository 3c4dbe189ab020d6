package app.launcher

import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/** Springs a view's property to a final value, starting at startVelocity, with the given spring. */
class SpringAnimator(view: View, property: FloatPropertyCompat<View>) {
    private val animation = SpringAnimation(view, property)
    var spring: SpringForce? = null
    var startVelocity = 0f

    fun animateTo(finalPosition: Float) {
        // A default SpringForce is used when no spring is set. The spring is applied on every
        // call, so changes take effect on the next one.
        animation.spring = spring ?: SpringForce()
        animation.setStartVelocity(startVelocity)
        // Starts the animation if idle, or retargets it if already running.
        animation.animateToFinalPosition(finalPosition)
    }
}
