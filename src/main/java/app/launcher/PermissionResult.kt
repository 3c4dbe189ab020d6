package app.launcher

/** One permission of a request and whether it was granted. */
data class PermissionResult(val permission: String, val granted: Boolean)
