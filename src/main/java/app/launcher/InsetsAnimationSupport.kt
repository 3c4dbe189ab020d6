/*
 * Api30.ProxyCallback wraps each platform animation in one compat animation that lives from its
 * first callback to onEnd, and converts bounds and insets in both directions. Api21.ListenerProxy
 * remembers the last insets and, on each change, runs the whole prepare, start, progress and end
 * sequence in one call.
 */
package app.launcher

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.annotation.RequiresApi
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/** Runs a WindowInsetsAnimationCompat.Callback on a view: through the platform callback from API 30, through the insets listener before. */
object InsetsAnimationSupport {
    object Api30 {
        /** The platform callback that hands each step on to the compat callback. */
        @RequiresApi(Build.VERSION_CODES.R)
        class ProxyCallback(val callback: WindowInsetsAnimationCompat.Callback) :
            WindowInsetsAnimation.Callback(callback.dispatchMode) {
            /**
             * Keyed by the platform animation so that onPrepare, onStart, each onProgress and
             * onEnd pass the same compat object to the callback; onEnd drops the entry.
             */
            private val animations = HashMap<WindowInsetsAnimation, WindowInsetsAnimationCompat>()

            private fun compatOf(animation: WindowInsetsAnimation): WindowInsetsAnimationCompat {
                val compat = animations.getOrPut(animation) {
                    WindowInsetsAnimationCompat(animation.typeMask, animation.interpolator, animation.durationMillis)
                }
                // Fraction and alpha change while the animation runs, so they are copied on every
                // call, not only when the wrapper is made.
                compat.fraction = animation.fraction
                compat.alpha = animation.alpha
                return compat
            }

            override fun onPrepare(animation: WindowInsetsAnimation) {
                callback.onPrepare(compatOf(animation))
            }

            override fun onStart(
                animation: WindowInsetsAnimation,
                bounds: WindowInsetsAnimation.Bounds
            ): WindowInsetsAnimation.Bounds =
                callback.onStart(compatOf(animation), WindowInsetsAnimationCompat.BoundsCompat.toBoundsCompat(bounds)).toBounds()

            override fun onProgress(insets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets =
                callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets), runningAnimations.map { compatOf(it) })
                    .toWindowInsets()!!

            override fun onEnd(animation: WindowInsetsAnimation) {
                callback.onEnd(compatOf(animation))
                animations.remove(animation)
            }
        }
    }

    object Api21 {
        /** Before API 30 there is no insets animation: a change of the insets runs the callback at once as a finished animation. */
        class ListenerProxy(val view: View, val callback: WindowInsetsAnimationCompat.Callback) : View.OnApplyWindowInsetsListener {
            /**
             * Null until the first insets arrive, so the first call runs no callback; insets equal
             * to the last ones do not run it either.
             */
            private var last: WindowInsetsCompat? = null

            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                val compat = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
                val previous = last
                last = compat
                if (previous != null && previous != compat) {
                    // The animation covers the IME and system bars and lasts 0 ms; its upper bound
                    // is the new insets of those types.
                    val types = WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars()
                    val animation = WindowInsetsAnimationCompat(types, null, 0)
                    callback.onPrepare(animation)
                    callback.onStart(animation, WindowInsetsAnimationCompat.BoundsCompat(Insets.NONE, compat.getInsets(types)))
                    // Set to 1 before onProgress so the callback sees the change as already
                    // finished.
                    animation.fraction = 1f
                    callback.onProgress(compat, listOf(animation))
                    callback.onEnd(animation)
                }
                // Passes the insets on to the view's default handling, which setting this listener
                // would otherwise replace.
                return v.onApplyWindowInsets(insets)
            }
        }
    }
}
