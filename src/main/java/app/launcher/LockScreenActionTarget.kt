package app.launcher

/** Locks the screen on request, by the accessibility service or, without it, a root shell. */
interface LockScreenActionTarget {
    fun isLockScreenAvailable(): Boolean

    /** Locks the screen, or shows the sheet that explains how to allow it; false when locking is off. */
    fun performLockAction(): Boolean

    fun canLockScreen(): Boolean

    fun isLockScreenActionEnabled(): Boolean

    /** Decides whether the root-shell workaround is used. */
    suspend fun updateWorkaroundState()

    /**
     * Flips whether the root-shell workaround is used.
     */
    fun toggleWorkaround()

    /** Shows the sheet that asks to turn on the accessibility service. */
    fun showAccessibilityDialog()
}
