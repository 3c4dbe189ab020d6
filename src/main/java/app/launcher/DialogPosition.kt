package app.launcher

/** Where a sheet is shown: one per hosting activity, compared by identity; NONE hosts no sheets. */
class DialogPosition {
    companion object {
        @JvmField
        val NONE = DialogPosition()
    }
}
