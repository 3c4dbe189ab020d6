package app.launcher

/** Asks for the permission again from the rationale dialog; app settings open if it stays denied for good. */
class RequestPermissionCallback(
    private val manager: PermissionManager,
    private val permission: String,
) : suspend () -> Boolean {
    /**
     * Suspends until the permission request is answered and returns its result.
     */
    override suspend fun invoke(): Boolean = manager.requestPermission(permission, null)
}
