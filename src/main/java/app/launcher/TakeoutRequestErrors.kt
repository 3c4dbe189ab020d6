package app.launcher

/** The error codes the backend answers a takeout request with (TakeoutRequestErrorResponse.code). */
object TakeoutRequestErrors {
    /**
     * Values must match the codes the backend sends.
     */
    const val TAKEOUT_REQUEST_ERROR_CLOCK_NOT_IN_SYNC = 1
    const val TAKEOUT_REQUEST_ERROR_NOTHING_PROCESSED = 2
}
