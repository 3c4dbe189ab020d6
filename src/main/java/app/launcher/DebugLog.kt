package app.launcher

/** The app's debug log as an object, for callers that hold it as a value. */
object DebugLog {
    /**
     * Forwards to Logger.debug and keeps nothing here.
     */
    fun log(message: String) = Logger.debug(message)
}
