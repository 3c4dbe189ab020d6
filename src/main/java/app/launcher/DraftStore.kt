package app.launcher

/** The quick-reply text typed but not sent: one draft, for the notification group it was typed in. */
class DraftStore {
    var draft: Draft? = null

    class Draft(val key: String, val time: Long, val text: CharSequence)
}
