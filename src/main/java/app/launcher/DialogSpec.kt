package app.launcher

import android.graphics.drawable.Drawable

/** The texts of a two-button dialog, as string resources; 0 leaves a part out. */
class DialogSpec {
    var titleRes = 0
    var messageRes = 0
    /**
     * The message as plain text, for strings not in resources; null when unused.
     */
    var messageText: CharSequence? = null
    var positiveRes = 0
    var negativeRes = 0
    var titleText: CharSequence? = null
    var loadIcon: (() -> Drawable?)? = null
    var tintIcon = false
    var clear = false

    fun title(res: Int) {
        titleRes = res
    }

    fun message(res: Int) {
        messageRes = res
    }

    fun positiveButton(res: Int) {
        positiveRes = res
    }

    fun negativeButton(res: Int) {
        negativeRes = res
    }

    fun setTitle(title: CharSequence) {
        titleText = title
    }

    /** The small image, loaded when the sheet shows; tint tints it. */
    fun setIcon(tint: Boolean, load: () -> Drawable?) {
        tintIcon = tint
        // load is kept here, not called; it may return null when there is no image.
        loadIcon = load
    }

    fun setMessage(res: Int) = message(res)

    fun setPositiveButton(res: Int) = positiveButton(res)

    /** The negative button closes the dialog; no other click action is taken. */
    fun setNegativeButton(res: Int, listener: Nothing?) = negativeButton(res)
}

/** Asks the user to confirm message; true when the positive button closed the sheet. */
suspend fun confirm(host: AsyncTasks, message: String): Boolean = host.showDialog {
    messageText = message
    positiveButton(dralalio.launcher.R.string.app_options_remove)
    // Any other close gives false: NEGATIVE, or NEUTRAL for a cancel.
    negativeButton(dralalio.launcher.R.string.button_cancel)
} == DialogResult.POSITIVE
