package app.launcher

/** The home page's lifecycle as the activity drives it, told to its listeners (the home list controllers). */
class HomeController {
    /** A home list controller: shown, reset, destroyed, back presses, and whether it takes gestures. */
    interface Listener {
        fun onShow() {
        }

        fun onDestroy() {
        }

        /**
         * Only show and destroy have defaults; every other event must be handled by each listener.
         */
        fun onReset()

        /**
         * Return true to consume the press. backPressed stops at the first true, so later
         * listeners are not asked.
         */
        fun onBackPressed(): Boolean

        fun hasOverlay(): Boolean

        fun consumesGestures(): Boolean

        fun onWidgetUpdated(event: WidgetEvent, visible: Boolean)
    }

    /**
     * Copy-on-write, so a listener may unsubscribe while an event is being delivered.
     */
    val listeners: MutableList<Listener> = java.util.concurrent.CopyOnWriteArrayList()

    fun show() = listeners.forEach { it.onShow() }

    fun reset() = listeners.forEach { it.onReset() }

    fun destroy() = listeners.forEach { it.onDestroy() }

    /** A widget was added to, changed in or removed from a slot; visible when it is the home page's. */
    fun widgetUpdated(event: WidgetEvent, visible: Boolean) = listeners.forEach { it.onWidgetUpdated(event, visible) }

    /** True when a listener handled the back press. */
    fun backPressed(): Boolean = listeners.any { it.onBackPressed() }
}
