package app.launcher

/** Where a sheet is shown: one per hosting activity, compared by identity; NONE hosts no sheets. */
class DialogPosition {
    /**
     * Instances hold no state; only the reference tells positions apart.
     */
    companion object {
        @JvmField
        val NONE = DialogPosition()

        // The home activity.
        @JvmField
        val HOME = DialogPosition()

        // The activities that show one confirmation sheet over another app (pin request, icon pack).
        @JvmField
        val ADD_ITEM = DialogPosition()
    }
}
