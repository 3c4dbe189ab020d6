package app.launcher

/** Removes a permission result listener once the check waiting on it is cancelled. */
class ListenerCancellationHandler(
    private val manager: PermissionManager,
    private val listener: RequestListener,
) : (Throwable?) -> Unit {
    /**
     * The cause is not looked at; the listener is removed whether the wait was cancelled or
     * failed.
     */
    override fun invoke(cause: Throwable?) {
        manager.listeners.remove(listener)
    }
}
