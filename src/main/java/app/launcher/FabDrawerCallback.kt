package app.launcher

/** Runs when a fling up on the floating button has opened the drawer: a short haptic tick. */
class FabDrawerCallback(val controller: FabController) : () -> Unit {
    /**
     * Invoked only after the drawer is already open, so its one job is the haptic tick.
     */
    override fun invoke() {
        controller.vibrate()
    }
}
