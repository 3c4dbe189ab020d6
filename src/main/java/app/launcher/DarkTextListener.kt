package app.launcher

/** Told when the text colour on the wallpaper switches between dark and light. */
fun interface DarkTextListener {
    /**
     * Passes no value; it only signals that the colour switched.
     */
    fun invoke()
}
