package app.launcher

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The lifecycle a view is shown in, and the coroutine scope tied to it. */
object ViewLifecycle {
    /**
     * Null when neither the view nor any parent has an owner set.
     */
    @JvmStatic
    fun findOwner(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()

    /**
     * Cancelled when the owner is destroyed.
     */
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
