package app.launcher

/** Runs when a tap on the floating button has opened the drawer; a tap needs no step after it. */
object DefaultDrawerCallback : () -> Unit {
    /**
     * Does nothing, because the drawer is already open when it runs.
     */
    override fun invoke() {
    }
}
