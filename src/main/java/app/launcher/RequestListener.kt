package app.launcher

/** Told of the results of a runtime permission request an activity received. */
interface RequestListener {
    /**
     * requestCode is the code given when asking, so separate requests can be told apart.
     */
    fun onPermissionsResult(activity: BaseActivity, requestCode: Int, results: Array<PermissionResult>)
}
