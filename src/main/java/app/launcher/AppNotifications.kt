package app.launcher

/** The notifications of the app a popup opened for: its label and key, whether it has any, and their read and scroll state. */
class AppNotifications(@JvmField val item: BaseShortcutItem, private val dotsController: NotificationDotsController) {
    val label: String get() = item.label
    val key: SessionKey get() = item.sessionKey

    // Where the popup's list was scrolled to, kept while it is open.
    var scrollOffset = 0

    /**
     * This is false when the app has no group and also when its group is empty.
     */
    fun isActive(): Boolean = dotsController.getGroup(key)?.items?.isNotEmpty() == true

    /** Marks every notification of the app as seen now. */
    fun markAllRead() {
        val now = System.currentTimeMillis()
        // Only notifications without a shownAt get the current time; ones already seen keep their
        // earlier time.
        dotsController.getGroup(key)?.items?.forEach { if (it.shownAt == null) it.shownAt = now }
    }

    /** Dismisses every clearable notification of the app. */
    fun clearAll() {
        // The loop runs over a copy, so dismissing can change the group's list without disturbing
        // the loop.
        dotsController.getGroup(key)?.items?.toList()?.forEach { it.dismiss(dotsController) }
    }
}
