package app.launcher

/** Keeps the reply text left unsent in the notification popup, and reaches the popup while it is shown. */
class DraftStore(private val tasks: AsyncTasks) {
    /** Unsent reply text for the group with key item, kept since timestamp. */
    class Draft(@JvmField val item: Any?, @JvmField val timestamp: Long, @JvmField val text: CharSequence)

    /**
     * Null when no reply text is kept.
     */
    var draft: Draft? = null

    /** The same stored draft, as read when a popup opens (dropped there when stale or for another app). */
    var lastDraft: Draft?
        get() = draft
        set(value) {
            draft = value
        }

    /** The notification popup now shown, or null. */
    val viewModel: DraftViewModel?
        get() = tasks.currentSheet() as? DraftViewModel

    /** Closes the notification popup if it is shown. */
    fun dismiss() {
        // Nothing is closed when the current sheet is not a draft popup.
        val current = viewModel ?: return
        tasks.clearSheet(current, false, null)
    }
}
