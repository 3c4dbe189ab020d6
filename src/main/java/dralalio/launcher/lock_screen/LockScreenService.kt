package dralalio.launcher.lock_screen

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import java.lang.ref.WeakReference

/** The accessibility service that locks the screen (GLOBAL_ACTION_LOCK_SCREEN) while it is connected. */
class LockScreenService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        // A weak reference, so the static field does not keep a destroyed service alive.
        instanceRef = WeakReference(this)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    override fun onDestroy() {
        // Cleared only while it still points here, so a newer connection's reference is kept.
        if (instanceRef?.get() === this) instanceRef = null
        super.onDestroy()
    }

    companion object {
        /** The connected service, or null when it is not running. */
        @JvmStatic
        var instanceRef: WeakReference<LockScreenService>? = null
    }
}
