package app.launcher

/** Whether some app cache follows app refreshes, so that starting one is worth it. */
class EmptyReducerGroup {
    /**
     * True only while at least one listener is registered for app refreshes.
     */
    val isEnabled: Boolean
        get() = AppRefreshTask.listeners.isNotEmpty()
}
