package app.launcher

/** Told whether the home screen shows a media card, so the host can lay out around it. */
fun interface MediaCallback {
    /**
     * A fun interface, so a lambda can stand in for it.
     */
    fun setVisible(visible: Boolean)
}
